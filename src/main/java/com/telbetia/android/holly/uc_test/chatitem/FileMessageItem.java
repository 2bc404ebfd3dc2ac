/*
 * Fills a chat row for a file message. It shortens the file name for display, looks up the stored
 * transfer record for the message's OSS id and the current user, and uses that record's state to
 * decide whether the progress bar shows and what the size and status texts say. Taps go to the
 * listener's file callback and long presses to its long-click callback. The progress bar is kept
 * in a field that is set each time setView runs.
 */
package com.telbetia.android.holly.uc_test.chatitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.dao.FileDao;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.OssXmFile;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.io.File;

public class FileMessageItem extends MessageItem {
    private ChatMessage chatMessage;
    private CommonViewHolder viewHolder;
    private CommonInterface.OnChatMessageFunctionListener listener;
    /**
     * Assigned in setView from the holder, not in the constructor.
     */
    private ProgressBar pb_file_chat;


    public FileMessageItem(ChatMessage chatMessage, CommonViewHolder viewHolder, CommonInterface.OnChatMessageFunctionListener listener) {
        this.chatMessage = chatMessage;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    public void setView() {
        LinearLayout ll_file = (LinearLayout) viewHolder.getView(R.id.ll_file);
        TextView tv_file_name = (TextView) viewHolder.getView(R.id.tv_file_name_chat);
        TextView tv_file_size = (TextView) viewHolder.getView(R.id.tv_file_size_chat);
        TextView tv_file_down = (TextView) viewHolder.getView(R.id.tv_file_down);
        pb_file_chat = (ProgressBar)viewHolder.getView(R.id.pb_file_chat);
        // Names of 20 or more characters keep their first 11 and last 9 characters around "...": a
        // 25-character name becomes 11 + 3 + 9 = 23 characters.
        StringBuilder sb = new StringBuilder(chatMessage.getMessage());
        if (sb.length()>=20){
            sb.replace(11, sb.length()-9, "...");
        }
        tv_file_name.setText(sb.toString());
        //更改文件的大小以及根据文件是否下载显示不同的文字
        FileDao fileDao = new FileDao(CommonUtils.getContext());
        // The lookup key pairs the message's OSS id with the current user's id. The returned
        // record's fileState, uploadState, progress, size and local path drive every branch below.
        OssXmFile ossFile = fileDao.findOssFileBean(chatMessage.getOssId(), UCApplication.getUserInfo().getId());
        // States 0, 3 and 4 hide the bar. When messageFromType is not 0, the row shows the file's
        // size and the downloaded label if a file exists at the record's path, or an empty size
        // and the not-downloaded label if not. When messageFromType is 0 and uploadState is 1, the
        // isSend code picks one of six send labels.
        if (ossFile.getFileState() == 0|| ossFile.getFileState() == 3||ossFile.getFileState() == 4){
            pb_file_chat.setVisibility(View.GONE);
            File file = new File(ossFile.getLocationPath());
            if (file.exists()&&chatMessage.getMessageFromType()!=0){
                tv_file_size.setText(CommonUtils.FormetFileSize(file.length()));
                tv_file_down.setText("已下载");
            }else if(!file.exists() && chatMessage.getMessageFromType()!=0){
                tv_file_size.setText("");
                tv_file_down.setText("未下载");
            }else if (ossFile.getUploadState()==1&&chatMessage.getMessageFromType()==0){
                switch (chatMessage.getIsSend()){
                    case 0:
                        tv_file_down.setText("发送中");
                        break;
                    case 1:
                        tv_file_down.setText("已发送");
                        break;
                    case 2:
                        tv_file_down.setText("发送失败");
                        break;
                    case 3:
                        tv_file_down.setText("图片上传失败");
                        break;
                    case 4:
                        tv_file_down.setText("文件上传失败");
                        break;
                    case 5:
                        tv_file_down.setText("上传获取FileId失败");
                        break;
                }
            }
        }else if (ossFile.getFileState()==1){
            pb_file_chat.setVisibility(View.VISIBLE);
            pb_file_chat.setProgress(CommonUtils.getProgress(ossFile.getProgress(),ossFile.getSize()));
            tv_file_size.setText(CommonUtils.FormetFileSize(ossFile.getSize()));
            tv_file_down.setText("上传中");


        }else if (ossFile.getFileState()==2){
            pb_file_chat.setVisibility(View.VISIBLE);
            pb_file_chat.setProgress(CommonUtils.getProgress(ossFile.getProgress(),ossFile.getSize()));
            tv_file_size.setText(CommonUtils.FormetFileSize(ossFile.getSize()));
            tv_file_down.setText("下载中");

        }



        ll_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFileClick(chatMessage);
            }
        });

        // Returning true marks the long press as handled, so the tap listener above is not also
        // fired for it.
        ll_file.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick(chatMessage);
                return true;
            }
        });
    }
}
