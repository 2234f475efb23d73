/*
 * Shows the power station's structure as a fully expanded tree and lets the user finish network
 * setup for it. refreshPage runs on first view creation, on every resume and whenever the page
 * becomes visible. It checks the host Power2CloudActivity's device count: with nothing claimed it
 * shows the empty state, otherwise it posts message 1 to the handler. That message reloads the
 * host's device list and starts a device query, and only when that query reports real devices is
 * the structure list fetched and drawn into llContent. Tapping tvComplete sends a separate request
 * that opens the device list screen on success.
 */
package com.priberel.operationlib.fragment.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.household.Power2CloudActivity;
import com.priberel.operationlib.adapter.PsTreeViewHolder;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.po.PsStructurePo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PsStructureFragment extends BaseFragment implements View.OnClickListener
{

    private TextView    tvComplete;
    private TextView    tvNoStructure;
    public LinearLayout        llContent;
    private ScrollView    svContent;
    /**
     * Set only when the layout inflates; onViewCreated looks up every view from it, so after a
     * failed inflation all view fields stay null.
     */
    private View                rootView;
    /**
     * Starts true and is cleared after the first refresh in onViewCreated, so a recreated view
     * does not refresh from there again; onResume and setUserVisibleHint refresh regardless of
     * this flag.
     */
    private boolean             freshTag = true;
    /**
     * Invisible root built anew by each createTreeView call; station entries are hung below it.
     */
    private TreeNode rootNode;
    private AndroidTreeView androidTreeView;
    /**
     * Host activity, assigned in onViewCreated and null before that; it supplies the plant id, the
     * device list reload and the device-info fragment used to decide whether anything is claimed.
     */
    private Power2CloudActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView;

        try
        {
            // Storing the inflated layout in the field as well as the local lets onViewCreated
            // reach the views; on failure the base class view is returned instead.
            this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.opera_fragment_ps_structure, container, false);
            rootView=this.rootView;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rootView= super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be Power2CloudActivity; any other host throws
        // ClassCastException here.
        this.activity = ((Power2CloudActivity) getActivity());

        if (rootView != null)
        {
            llContent = rootView.findViewById(R.id.llContent);
            tvNoStructure = rootView.findViewById(R.id.tvNoStructure);
            svContent = rootView.findViewById(R.id.svContent);
            tvComplete = rootView.findViewById(R.id.tvComplete);
            tvComplete.setOnClickListener(this);
        }

        if (freshTag)
        {
            refreshPage();
            freshTag = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tvComplete)
        {
            addDeviceToStructureForHousehold();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible refreshes; becoming hidden does nothing. If this runs before
        // onViewCreated, activity is still null, so isDeviceClaimed returns false and refreshPage
        // shows the empty state.
        if (isVisibleToUser)
        {
            refreshPage();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshPage();
    }

    private void queryDeviceDataInteval()
    {
        // This dialog stays open across the follow-on structure request when devices are found,
        // and that request's onFinished closes it; every other path below closes it directly.
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        List<String> allTypeDevice = new ArrayList<String>()
        {
            {
                add("1");
                add("4");
                add("7");
            }
        };
        // Queries the current plant's devices of types "1", "4" and "7", passing "1" and "20"
        // straight through to the parameter builder.
        RequestParams params = ParamsFactory.queryDeviceListForApp(activity.getPsId(), allTypeDevice,"1","20");
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // A null parse result or a missing result_data throws inside the try below, which
                // only closes the dialog and leaves the current view unchanged.
                TpzTokenUtils.checkToken(getActivity(), result);
                JsonResults<DeviceClaimInfoVo> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<DeviceClaimInfoVo>>()
                {
                });
                try
                {
                    // On true the dialog is deliberately left open for queryPsStructureListNet; on
                    // false nothing else is requested and the view is not switched to the empty
                    // state.
                    if (DeviceClaimInfoPo.ifTrueDevice(jsonResult.getResult_data().getPageList()))
                    {
                        queryPsStructureListNet();
                    } else
                    {
                        //无设备,不需要获取结构
                        cancleProgressDialog();
                    }
                } catch (Exception e)
                {
                    cancleProgressDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // This can fire after the fragment is detached, and getString would then throw.
                // Like the order-completion error handler, this one guards against that with isAdded.
                if (isAdded())
                {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NETWORK_ERROR));
                }
                cancleProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
            }
        });
    }

    /**
     * 获取电站结构
     */
    private void queryPsStructureListNet()
    {

        RequestParams params = ParamsFactory.queryPsStructureList(activity.getPsId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                TpzTokenUtils.checkToken(getActivity(), result);
                JsonResults<ArrayList<PsStructurePo>> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<ArrayList<PsStructurePo>>>()
                {
                });

                // Anything other than result_code "1" with a non-empty list leaves the previous
                // tree and the current visibility untouched.
                if (jsonResult != null && jsonResult.getResult_code().equals("1"))
                {
                    ArrayList<PsStructurePo> psStructurePoList = jsonResult.getResult_data();
                    if (TpzUtils.isNotEmpty(psStructurePoList))
                    {
                        showDataUI();
                        // Clearing before building keeps repeated refreshes from stacking a second
                        // tree under the first.
                        llContent.removeAllViews();
                        createTreeView(psStructurePoList);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                // Closing here covers success, error and cancel alike, including the dialog opened
                // by queryDeviceDataInteval.
                cancleProgressDialog();
            }
        });
    }


    /**
     * 完成配网
     */
    private void addDeviceToStructureForHousehold()
    {
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        RequestParams params = ParamsFactory.addDeviceToStructureForHousehold(activity.getPsId());
        x.http().post(params, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                TpzTokenUtils.checkToken(getActivity(), result);
                JsonResults<HashMap<String, String>> jsonResult = JsonTools.convertFromJson(result, new TypeToken<JsonResults<HashMap<String, String>>>()
                {
                });
                // Outcomes: result_code "1" with result "1" shows a success toast and opens the
                // device list for this plant; result_code "1" with any other result shows an alert
                // with the fail text and the server's message on a new line; every other case,
                // including a null parse or a thrown exception, shows the fail toast.
                if (jsonResult != null)
                {
                    String status = jsonResult.getResult_code();
                    if ("1".equals(status))
                    {
                        try
                        {
                            HashMap<String, String> resultMap = jsonResult.getResult_data();
                            if (resultMap != null)
                            {
                                if ("1".equals(jsonResult.getResult_data().get("result")))
                                {
                                    TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_SUCCESS));
                                    IntentUtils.toDeviceListActivity(activity, activity.getPsId(), "");
                                } else
                                {
                                    AlertShowUtils.showSimpleAlert(getContext(),
                                            getString(com.priberel.libsungrow.R.string.status_tip),
                                            getString(R.string.I18N_COMMON_2_CLOUD_FAIL) + "\r\n" + (jsonResult.getResult_data().get("message")));
                                }
                            } else
                            {
                                TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_FAIL));
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_FAIL));
                        }
                    } else
                    {
                        TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_FAIL));
                    }
                } else
                {
                    TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_2_CLOUD_FAIL));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                ex.printStackTrace();
                if (isAdded())
                {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_FAILED));
                }
            }

            @Override
            public void onCancelled(CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {
                // Runs after success and error alike, so the dialog is dismissed here rather than
                // in each branch.
                cancleProgressDialog();
            }
        });
    }

    public  void refreshPage(){
        if (this.isDeviceClaimed())
        {
            // Posting to the handler defers the requests until the main looper handles message 1,
            // instead of starting them inside the calling lifecycle method.
            TpzAppUtils.sendMsg( handler, 1);
        } else
        {
            showNoData();
        }
    }
    //*******************************************************************************************

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 1 first calls the host's device-list reload and then starts this
                // fragment's own device query.
                case 1:
                    //查询设备列表
                    activity.queryDeviceListForAppNet();
                    queryDeviceDataInteval();
                    break;
            }
        }
    };

    /**
     * 生成树形结构
     *
     * @param dataList
     */
    private void createTreeView(ArrayList<PsStructurePo> dataList)
    {
        /**build the root node *///拼接根节点
        TreeNode psNode = null;
        // uuid and psNode end up holding the last entry whose up_uuid is 0; every such entry is
        // added under the root, but only that last one is passed on to receive descendants.
        int uuid = -1;
        rootNode = TreeNode.root();
        for (PsStructurePo po : dataList)
        {
            if (po.getUp_uuid() == 0)
            {
                uuid = po.getUuid();
                psNode = new TreeNode(new PsTreeViewHolder.MyTreeItem(po));
                rootNode.addChild(psNode);
            }
        }

        // Example: for entries A (uuid 5, up_uuid 0), B (uuid 7, up_uuid 5) and C (uuid 9, up_uuid
        // 7), psNode is A, and the walk attaches B under A and C under B.
        manageData2Tree(dataList, uuid, psNode);

        // The view must be added to llContent before expandAll, and with animation off the whole
        // tree appears open at once.
        androidTreeView = new AndroidTreeView(activity, rootNode);
        androidTreeView.setDefaultAnimation(false);
        androidTreeView.setDefaultContainerStyle(R.style.theme_paddingleft);
        androidTreeView.setDefaultViewHolder(PsTreeViewHolder.class);
        llContent.addView(androidTreeView.getView());
        androidTreeView.expandAll();

    }

    /**
     * 迭代拼接根节点下属
     *
     * @param dataList 结构集合
     * @param uuid     上一层根节点
     * @param node     存储信息
     */
    private void manageData2Tree(ArrayList<PsStructurePo> dataList, int uuid, TreeNode node)
    {
        // Each level scans the whole list, so entries are placed only by their up_uuid, whatever
        // their order in the list. Each match recurses with its own uuid before the next sibling
        // is checked, and the children are attached together after the loop.
        ArrayList<TreeNode> nodeList = new ArrayList<>();
        for (PsStructurePo childPo : dataList)
        {
            if (childPo.getUp_uuid() == uuid)
            {
                TreeNode childNode = new TreeNode(new PsTreeViewHolder.MyTreeItem(childPo));
                nodeList.add(childNode);
                manageData2Tree(dataList, childPo.getUuid(), childNode);
            }
        }
        node.addChildren(nodeList);
    }

    /**
     * 判断是否已经认领设备
     */
    private boolean isDeviceClaimed()
    {
        // A missing activity or device-info fragment, or any exception while reading the count,
        // counts as not claimed.
        boolean isClaimed = false;
        try
        {
            if (activity != null && activity.getDeviceInfoFragment() != null)
            {
                isClaimed = activity.getDeviceInfoFragment().getDeviceCount() > 0 ? true : false;
            }
        } catch (Exception e)
        {
        }
        return isClaimed;
    }

    private void showDataUI()
    {
        // The null checks matter because refreshPage can reach here before onViewCreated or after
        // a failed inflation, while the view fields are still null.
        if (svContent != null)
        {
            svContent.setVisibility(View.VISIBLE);
        }
        if (tvComplete != null)
        {
            tvComplete.setVisibility(View.VISIBLE);
        }
        if (tvNoStructure != null)
        {
            tvNoStructure.setVisibility(View.GONE);
        }
    }

    private void showNoData()
    {
        if (svContent != null)
        {
            svContent.setVisibility(View.GONE);
        }
        if (tvComplete != null)
        {
            tvComplete.setVisibility(View.GONE);
        }
        if (tvNoStructure != null)
        {
            tvNoStructure.setVisibility(View.VISIBLE);
        }
    }
}
