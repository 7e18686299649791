/*
 * Fetches a bucket's metadata as a command task and hands the server's reply to a listener. The
 * task builds a BucketStatRequest for the network layer. When the reply arrives, onResponse keeps
 * the raw BucketStatRsp, copies its result code and message onto the response, and reports success
 * or failure to the listener. It then passes the response on to the base class. CmdTaskRsp
 * flattens the raw reply into plain fields for the success callback.
 */
package com.tencent.upload.task.impl;

import FileCloud.BucketCorsRule;
import FileCloud.BucketStatRsp;

import com.tencent.upload.Const;
import com.tencent.upload.network.NetworkRequest;
import com.tencent.upload.network.NetworkResponse;
import com.tencent.upload.network.action.BucketStatRequest;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.ICmdListener;
import com.tencent.upload.task.ITaskRsp;

import java.util.ArrayList;

/**
 * <li>Summary:Bucket信息获取任务</li>
 */
public class BucketStatTask extends CommandTask {
    /**
     * 服务返回数据
     */
    public static final class CmdTaskRsp extends ITaskRsp {
        public int eauth;
        public long ctime;
        public long mtime;
        public String biz_attr;
        public ArrayList<String> refers;
        public ArrayList<String> cnames;
        public ArrayList<BucketCorsRule> cors_rules;

        /**
         * Assigns references only, so the three lists are the same objects held by rsp.
         */
        public CmdTaskRsp(BucketStatRsp rsp) {
            ret = rsp.result.ret;
            msg = rsp.result.msg;
            eauth = rsp.eauth;
            ctime = rsp.ctime;
            mtime = rsp.mtime;
            biz_attr = rsp.biz_attr;
            refers = rsp.refers;
            cnames = rsp.cnames;
            cors_rules = rsp.cors_rules;
        }
    }

    /**
     * 任务回调
     */
    public interface IListener extends ICmdListener<CmdTaskRsp> {
    }

    private int mFlag;
    private IListener mListener = null;
    /**
     * Last reply seen by onResponse, returned by getResponse; stays null until a response carries
     * a result.
     */
    private BucketStatRsp mActionResponse = null;
    private final Const.FileType mFileType;

    /**
     * Bucket信息获取任务构造函数
     *
     * @param fileType 文件类型
     * @param bucket 业务定义的bucket
     * @param listener 任务回调
     */
    public BucketStatTask(Const.FileType fileType, String bucket, IListener listener) {
        super(listener);
        mFileType = fileType;
        setBucket(bucket);
        // Kept beside the copy given to super so onResponse can call the typed callbacks.
        mListener = listener;
    }

    @Override
    public Const.FileType getFileType() {
        return mFileType;
    }

    @Override
    protected NetworkRequest getNetworkRequest() {
        return new BucketStatRequest(mFlag);
    }

    public BucketStatRsp getResponse() {
        return mActionResponse;
    }

    /***
     * 解析服务器返回的Bucket信息回包
     *
     * @param request 请求
     * @param response 回包
     */
    @Override
    public void onResponse(NetworkRequest request, NetworkResponse response) {
        // With a null result no callback fires and only the base class sees the response.
        mActionResponse = (BucketStatRsp) response.getResult();
        if (mActionResponse != null) {
            // Set before super.onResponse so the base class sees the server's code and message.
            response.ret = mActionResponse.result.ret;
            response.msg = mActionResponse.result.msg;
            if (mListener != null) {
                // Only 0 counts as success; any other code, such as -1, goes to onFailure with the
                // server's message.
                if (mActionResponse.result.ret == 0) {
                    mListener.onSuccess(new CmdTaskRsp(mActionResponse));
                } else {
                    mListener.onFailure(mActionResponse.result.ret, mActionResponse.result.msg);
                }
            }
        }
        super.onResponse(request, response);
    }
}
