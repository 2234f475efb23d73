/*
 * Holds the data for the report push list, parsed with fastjson from a response whose top-level
 * key is report_email_config_info_list. Each entry pairs one receiving email with its list of
 * reports. Each report carries a status and a resend flag that the adapter uses to choose how a
 * row is shown. Both nested types are Parcelable, so one entry with all its reports can be put in
 * a Bundle. The activity passes such an entry to AddReceivingEmailsActivity.launch when a row is
 * tapped.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ReportPushListBean
{
    /**
     * fastjson maps the snake_case JSON key onto this field. The getter returns null when the key
     * is missing, and that null reaches refreshUI unchanged.
     */
    @JSONField(name = "report_email_config_info_list")
    private List<ReportEmailConfigInfoListBean> emailConfigInfoListBeanList;

    public List<ReportEmailConfigInfoListBean> getEmailConfigInfoListBeanList()
    {
        return emailConfigInfoListBeanList;
    }

    public void setEmailConfigInfoListBeanList(List<ReportEmailConfigInfoListBean> emailConfigInfoListBeanList)
    {
        this.emailConfigInfoListBeanList = emailConfigInfoListBeanList;
    }


    public static class ReportEmailConfigInfoListBean implements Parcelable
    {
        /**
         * No annotation, so fastjson matches this by the property name "email".
         */
        private String email;
        @JSONField(name = "report_list")
        private List<ReportListBean> reportList;

        public String getEmail()
        {
            return email;
        }

        public List<ReportListBean> getReportList()
        {
            return reportList;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public void setReportList(List<ReportListBean> reportList)
        {
            this.reportList = reportList;
        }


        public static class ReportListBean implements Parcelable
        {
            /**
             * Values of status: the adapter shows the preparing message for PREPARING and the
             * joined report names for SUCCESS.
             */
            public static final int PREPARING = 0;
            public static final int SUCCESS = 1;

            /**
             * An int flag rather than a boolean; nothing in this list screen reads it.
             */
            @JSONField(name = "is_allow_email_send")
            private int isAllowEmailSend;
            /**
             * Only the value 1 counts as true in isCanSendEmail. The list activity sets it to 1 or
             * 0 while a resend request is in flight.
             */
            @JSONField(name = "is_can_renew_send_confirm_email")
            private int isCanRenewSendConfirmEmail;
            @JSONField(name = "order_id")
            private int orderId;
            @JSONField(name = "re_send_confirm_email_time")
            private String reSendConfirmEmailTime;
            @JSONField(name = "report_id")
            private int reportId;
            @JSONField(name = "report_name")
            private String reportName;
            @JSONField(name = "send_email")
            private String sendEmail;
            /**
             * Unannotated, so it binds to the JSON key "status". The list activity also writes to
             * it after a confirmation email is resent.
             */
            private int status;
            @JSONField(name = "time_dimension")
            private int timeDimension;
            private int type;

            public int getIsAllowEmailSend()
            {
                return isAllowEmailSend;
            }

            public int getIsCanRenewSendConfirmEmail()
            {
                return isCanRenewSendConfirmEmail;
            }

            public int getOrderId()
            {
                return orderId;
            }

            public String getReSendConfirmEmailTime()
            {
                return reSendConfirmEmailTime;
            }

            public int getReportId()
            {
                return reportId;
            }

            public String getReportName()
            {
                return reportName;
            }

            public String getSendEmail()
            {
                return sendEmail;
            }

            public int getStatus()
            {
                return status;
            }

            public int getTimeDimension()
            {
                return timeDimension;
            }

            public int getType()
            {
                return type;
            }

            public boolean isCanSendEmail()
            {
                // The check is for exactly 1, so 0, 2 or -1 all give false.
                return 1 == isCanRenewSendConfirmEmail;
            }

            public void setIsAllowEmailSend(int isAllowEmailSend)
            {
                this.isAllowEmailSend = isAllowEmailSend;
            }

            public void setIsCanRenewSendConfirmEmail(int isCanRenewSendConfirmEmail)
            {
                this.isCanRenewSendConfirmEmail = isCanRenewSendConfirmEmail;
            }

            public void setOrderId(int orderId)
            {
                this.orderId = orderId;
            }

            public void setReSendConfirmEmailTime(String reSendConfirmEmailTime)
            {
                this.reSendConfirmEmailTime = reSendConfirmEmailTime;
            }

            public void setReportId(int reportId)
            {
                this.reportId = reportId;
            }

            public void setReportName(String reportName)
            {
                this.reportName = reportName;
            }

            public void setSendEmail(String sendEmail)
            {
                this.sendEmail = sendEmail;
            }

            public void setStatus(int status)
            {
                this.status = status;
            }

            public void setTimeDimension(int timeDimension)
            {
                this.timeDimension = timeDimension;
            }

            public void setType(int type)
            {
                this.type = type;
            }

            @Override
            public int describeContents()
            {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                // Ten values are written in a fixed order (three ints, a string, an int, two
                // strings, three ints). The Parcel constructor must read them in the same order
                // and with the same types, or every later field shifts.
                dest.writeInt(this.isAllowEmailSend);
                dest.writeInt(this.isCanRenewSendConfirmEmail);
                dest.writeInt(this.orderId);
                dest.writeString(this.reSendConfirmEmailTime);
                dest.writeInt(this.reportId);
                dest.writeString(this.reportName);
                dest.writeString(this.sendEmail);
                dest.writeInt(this.status);
                dest.writeInt(this.timeDimension);
                dest.writeInt(this.type);
            }

            public ReportListBean()
            {
            }

            protected ReportListBean(Parcel in)
            {
                // Reads mirror writeToParcel one for one. Adding a field means adding it at the
                // same spot in both places.
                this.isAllowEmailSend = in.readInt();
                this.isCanRenewSendConfirmEmail = in.readInt();
                this.orderId = in.readInt();
                this.reSendConfirmEmailTime = in.readString();
                this.reportId = in.readInt();
                this.reportName = in.readString();
                this.sendEmail = in.readString();
                this.status = in.readInt();
                this.timeDimension = in.readInt();
                this.type = in.readInt();
            }

            /**
             * Android looks up this static CREATOR field by name to rebuild ReportListBean
             * instances from a Parcel.
             */
            public static final Creator<ReportListBean> CREATOR = new Creator<ReportListBean>()
            {
                @Override
                public ReportListBean createFromParcel(Parcel source)
                {
                    return new ReportListBean(source);
                }

                @Override
                public ReportListBean[] newArray(int size)
                {
                    return new ReportListBean[size];
                }
            };
        }

        public static final Creator<ReportEmailConfigInfoListBean> CREATOR = new Creator<ReportEmailConfigInfoListBean>()
        {
            @Override
            public ReportEmailConfigInfoListBean createFromParcel(Parcel source)
            {
                return new ReportEmailConfigInfoListBean(source);
            }

            @Override
            public ReportEmailConfigInfoListBean[] newArray(int size)
            {
                return new ReportEmailConfigInfoListBean[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.email);
            // writeList writes each ReportListBean through its own writeToParcel, so both types
            // must stay Parcelable.
            dest.writeList(this.reportList);
        }

        public ReportEmailConfigInfoListBean()
        {
        }

        protected ReportEmailConfigInfoListBean(Parcel in)
        {
            this.email = in.readString();
            // A fresh list is created before reading, so reportList is never null after
            // unparceling. Passing ReportListBean's class loader lets readList rebuild its
            // elements.
            this.reportList = new ArrayList<ReportListBean>();
            in.readList(this.reportList, ReportListBean.class.getClassLoader());
        }
    }
}
