package com.telbetia.android.holly.uc_test.interf;

import android.app.Dialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.Externalurl;

import java.util.List;

/**
 * The app's small callback types, one nested interface each.
 */
public interface CommonInterface {

    /** Result of a runtime permission request (BaseActivity.requestPermission). */
    interface OnPermissionCallBack {
        void onPermissionGranted();

        void onPermissionDenied();

        /** The user turned the permission down before: explain before asking again. */
        void onPrompt();
    }

    /** A download's progress, then its end. */
    interface CommonResultCallBackProgress {
        void onSuccess(String success);

        void onFailure(String error);

        void onProgress(long currentSize, long totalSize);
    }

    /** The new version's download: told before it starts, then as CommonResultCallBackProgress. */
    interface CommonUpdateResultCallBackProgress extends CommonResultCallBackProgress {
        void onBefore(String result);
    }

    /** A dialog's confirming button. */
    interface PositiveListener {
        void onPositive();
    }

    /** A dialog whose right-hand button confirms: told when it is pressed. */
    interface NegativeListener {
        void onNegative();
    }

    /** A dialog's two buttons. */
    interface PosAndNegtiveListener {
        void onPosittive();

        void onNegative();
    }

    /** An edit-text dialog's confirming button, with the text entered. */
    interface PositiveCallBackListener {
        void onPositive(String callback);
    }

    /** A two-field edit-text dialog's confirming button, with both texts entered. */
    interface PositiveDoubleCallBackListener {
        void onDoublePositive(String message0, String message1);
    }

    /** A list dialog's chosen row. */
    interface SelectItemListener {
        void onSelect(int position);
    }

    /** A multiple-choice dialog's chosen items. */
    interface MulteSelectListener {
        void onSelect(List<String> selects);
    }

    /** One item chosen from a list of T. */
    interface OnSelectListener<T> {
        void onSelect(T item);
    }

    /** view.DragImageView tapped. */
    interface OnDragImageClickListener {
        void onDragImageClick();
    }

    /** view.DragImageView held down. */
    interface OnDragImageLongClickListener {
        void onDragImageLongClick();
    }

    /** The end of a request: a result, or what went wrong. */
    interface CommonResultCallBack {
        void onSuccess(String success);

        void onFailure(String error);
    }

    /** A CustomDialog button, with the dialog and the button's text. */
    interface DialogOnClick {
        void onClick(Dialog dialog, String itemText);
    }

    /** The end of an OSS upload. */
    interface OSSCallBackListener {
        void onSuccess();

        void onFailure();
    }

    /** A guide dialog's button: go on to what it guides to. */
    interface OnGuideDialogCallBack {
        void onGuide();
    }

    /** What a chat row hands to its screen: taps, long presses and resends of each message type. */
    interface OnChatMessageFunctionListener {
        void onResend(ChatMessage chatMessage);

        void onLongClick(ChatMessage chatMessage);

        void onImageLongClick(ChatMessage chatMessage, SimpleDraweeView simpleDraweeView);

        /** The sender's card. */
        void onToFind(String displayName, String memberId);

        void onImageClick(ChatMessage chatMessage);

        void onFileClick(ChatMessage chatMessage);

        void onTaskClick(ChatMessage chatMessage);

        void onApproveClick(ChatMessage chatMessage);

        /** A message type this version can't show: look for a newer version. */
        void onUnknow();

        void onDelete(ChatMessage chatMessage);

        void onAttendanceClick(ChatMessage chatMessage);

        void onFileCommentClick(ChatMessage chatMessage);

        void onNoticeClick(ChatMessage chatMessage);

        void onExternalClick(ChatMessage chatMessage);

        void onMeetRoomClick(ChatMessage chatMessage);

        void onLogClick(ChatMessage chatMessage);

        void onLogShareClick(ChatMessage chatMessage);

        void onLogCommonClick(ChatMessage chatMessage);

        void onSign(ChatMessage chatMessage);

        void onSpecialImageClick(ChatMessage chatMessage);

        void onMultiexternalClick(ChatMessage chatMessage, List<Externalurl> externalurls, Externalurl myUrl);

        void onContractClick(ChatMessage chatMessage);

        void onContractCommonClick(ChatMessage chatMessage);

        void onProjectCommonClick(ChatMessage chatMessage);

        void onCrmClick(ChatMessage chatMessage);
    }
}
