/*
 * Unpacks up to two firmware packages on a background thread, checks their .sgu files and reports
 * the result on the UI thread. handlePackage clears the previous unpack folder, unpacks each
 * non-empty path into its own numbered folder, checks each .sgu file with SguUtil and collects an
 * UpdateBean per file. A file whose version the device does not run also goes into the second
 * list. Any unzip or check failure, or finding no .sgu file at all, ends in onFail. The callback
 * is read only when the result is delivered, so it has to be set before then.
 */
package com.elmelin.wifiupdate.winetupdate.offline;

import android.text.TextUtils;

import com.elmelin.config.bean.UpdateCheckCallBackBean;
import com.elmelin.util.common.FileUtil;
import com.elmelin.util.common.HandlerUtils;
import com.elmelin.wifiupdate.UpdateBean;
import com.elmelin.wifiupdate.updateutils.SguUtil;
import com.elmelin.wifiupdate.updateutils.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens downloaded firmware packages: each package (zip) is unpacked under PATH/sgu, every .sgu
 * file in it is checked (SguUtil), and the callback gets all firmware files and those whose
 * version differs from what the device runs (the ones to install).
 */
public class DealPackageModel {

    public static final String PATH = FileUtil.getStorageDataPath() + File.separator + "wifiupdate";

    private DealPackageCallBack dealPackageCallBack;

    public void setDealPackageCallBack(DealPackageCallBack dealPackageCallBack) {
        this.dealPackageCallBack = dealPackageCallBack;
    }

    /**
     * @param servicePath package of the communication module ("22"), may be empty
     * @param itselfPath  package of the inverter ("1"), may be empty
     */
    public void handlePackage(String servicePath, String itselfPath, UpdateCheckCallBackBean bean) {
        // Unzipping and file checks block, so they run off the main thread; only the callback goes
        // back to the UI thread.
        new Thread(() -> {
            String sguPath = PATH + File.separator + "sgu";
            // Removes files left from an earlier run, so stale .sgu files are not picked up again.
            ZipUtil.delFile(sguPath);
            ArrayList<UpdateBean> updateBeans = new ArrayList<>();
            ArrayList<UpdateBean> finalList = new ArrayList<>();
            // Copies the firmware versions into a new list before adding the inverter versions, so
            // the bean's own list is left unchanged.
            List<String> running = new ArrayList<>(bean.getFirmwareVersions());
            running.addAll(bean.getInverterVersionList());
            boolean ok = true;
            String[] packages = {servicePath, itselfPath};
            // The loop stops at the first failure through ok. Folder n is 0 for the service
            // package and 1 for the device package, e.g. PATH/sgu/1.
            for (int n = 0; n < packages.length && ok; n++) {
                if (TextUtils.isEmpty(packages[n])) {
                    continue;
                }
                String dir = sguPath + File.separator + n;
                if (!ZipUtil.unzip(packages[n], dir, true)) {
                    ok = false;
                    break;
                }
                List<File> files = new ArrayList<>();
                ZipUtil.getFile(dir, files);
                for (File file : files) {
                    if (!file.getName().endsWith(".sgu")) {
                        continue;
                    }
                    SguUtil.SguInfo info = SguUtil.checkSguFile(file);
                    if (info == null) {
                        ok = false;
                        // break leaves only the file loop; ok being false ends the package loop
                        // too.
                        break;
                    }
                    // The version is the file name without ".sgu": "ABC_V1.sgu" gives "ABC_V1".
                    String version = info.getFileName().endsWith(".sgu")
                            ? info.getFileName().substring(0, info.getFileName().length() - 4) : info.getFileName();
                    UpdateBean updateBean = new UpdateBean(version, file.getAbsolutePath());
                    updateBeans.add(updateBean);
                    // An exact string match with a running version keeps the file out of the
                    // install list.
                    if (!running.contains(version)) {
                        finalList.add(updateBean);
                    }
                }
            }
            // With both paths empty, updateBeans stays empty and the caller gets onFail.
            boolean success = ok && !updateBeans.isEmpty();
            HandlerUtils.runOnUiThread(() -> {
                if (dealPackageCallBack == null) {
                    return;
                }
                if (success) {
                    dealPackageCallBack.onSuccess(updateBeans, finalList);
                } else {
                    dealPackageCallBack.onFail();
                }
            });
        }).start();
    }

    public interface DealPackageCallBack {
        void onSuccess(ArrayList<UpdateBean> updateBeans, ArrayList<UpdateBean> finalList);

        void onFail();
    }
}
