/*
 * Shows a confirmation screen for redeeming a viewing ticket against one album and video, using
 * the aid, vid, poster and title passed in the launching Intent. onCreate fills the poster and
 * title and starts the ticket-count request. If the user is logged in, it also shows their profile
 * from the shared LoginUserInformationHelper. The ticket-count reply picks one of two button
 * setups: OK redeems and Cancel closes, or a lone OK that only closes. Redemption shows a toast,
 * logs success or failure with aid and vid, and then closes the activity.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.model.TicketUse;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.FrescoUtils;

import io.reactivex.observers.DisposableObserver;

public class TicketUseActivity extends BaseActivity {
    private SimpleDraweeView mUser_avatar;
    private LoginUserInformationHelper mHelper;
    private TextView mUserName;
    private TextView mUserLoginType;
    private TextView mMemType;
    private TextView mTicket;
    private TextView mMovieTitle;
    private TextView mMessage;
    private Button mOkButton;
    private Button mCancelButton;
    private SimpleDraweeView mMovieAlbum;
    private int mWidthUser;
    private int mHeightUser;

    private int mWidthMovieAlbum;
    private int mHeightMovieAlbum;
    /**
     * -1 is also the default passed to getLongExtra, so a missing extra keeps -1, which is then
     * sent unchanged to the redemption request and logged as "-1".
     */
    private long mAid = -1;
    private long mVid = -1;
    private String mAlbumUrl = null;
    private String mVideoName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_use);

        mMovieAlbum = (SimpleDraweeView) findViewById(R.id.movie_album);
        mMessage = (TextView)findViewById(R.id.message_content);
        mOkButton = (Button)findViewById(R.id.ok);
        mCancelButton = (Button)findViewById(R.id.cancel);

        mUser_avatar = (SimpleDraweeView) findViewById(R.id.user_avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserLoginType = (TextView) findViewById(R.id.user_login_type);
        mMemType = (TextView) findViewById(R.id.mem_type);
        mTicket = (TextView) findViewById(R.id.ticket);
        mMovieTitle = (TextView)findViewById(R.id.movie_title);

        // These pixel sizes are the target sizes passed to FrescoUtils.setAndResizeImage for the
        // avatar and, below, for the poster.
        mWidthUser = getResources().getDimensionPixelSize(R.dimen.x74);
        mHeightUser = getResources().getDimensionPixelSize(R.dimen.y74);

        mWidthMovieAlbum = getResources().getDimensionPixelSize(R.dimen.x380);
        mHeightMovieAlbum = getResources().getDimensionPixelSize(R.dimen.y565);

        mHelper = LoginUserInformationHelper.getHelper(getApplicationContext());
        // Must run before the poster and title are set, because it fills mAlbumUrl and mVideoName
        // from the Intent extras.
        parseIntent(getIntent());
        //set movie album
        if(!TextUtils.isEmpty(mAlbumUrl)) {
            FrescoUtils.setAndResizeImage(mMovieAlbum, mAlbumUrl ,mWidthMovieAlbum, mHeightMovieAlbum);
        }
        mMovieTitle.setText(mVideoName);

        // The request is started before the profile block, and both it and displayUserInfo write
        // mTicket, so whichever runs last decides the ticket text shown.
        getUserTicket();
            //display user information
           if(mHelper.getIsLogin()) {  //If the user has logged in

               String avatar = mHelper.getLoginPhoto();
               // Blank or whitespace-only avatar values skip the image load and leave the layout's
               // default avatar.
               if(avatar != null && !avatar.trim().equals("")) {
                   FrescoUtils.setAndResizeImage(mUser_avatar, avatar, mWidthUser, mHeightUser);
               }
               mUserName.setText(mHelper.getNickName());
               displayUserInfo();
            }
    }

    private void displayUserInfo() {
        mUserLoginType.setText(mHelper.getUtype());

        if (mHelper.isVip()) {//If the user have vip
                mMemType.setText("  "+getApplicationContext().getResources().getString(R.string.txt_activity_has_login_vip));
                mMemType.setTextColor(getApplicationContext().getResources().getColor(R.color.pay_vip_user_color));


        } else {// If a user is not a vip user
            mMemType.setText("  "+getApplicationContext().getResources().getString(R.string.txt_activity_has_login_common_user));
            mMemType.setTextColor(getApplicationContext().getResources().getColor(R.color.pay_normal_user_color));


        }
        // The two leading spaces match the padding used for mMemType; the count comes from the
        // value last stored in mHelper, which may be older than the server reply.
        mTicket.setText("  观影券"+mHelper.getUserTicketNumber());
    }

    /**
     * A null Intent leaves all four fields at their defaults (aid and vid at -1, a null poster
     * URL, an empty title).
     */
    private void parseIntent(Intent intent) {
        if(intent != null) {
            mAid = intent.getLongExtra("aid", -1);
            mVid = intent.getLongExtra("vid", -1);
            mAlbumUrl = intent.getStringExtra("album_poster");
            mVideoName = intent.getStringExtra("album_title");
        }
     }
    /**
    *  获取观影券数量
    */

    private void getUserTicket() {

        NetworkApi.getVideoDetailUserTicket(mHelper.getLoginPassport(), mHelper.getLoginToken(), new DisposableObserver<Ticket>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request still gets a way out: the single OK button set up below closes
                // the screen.
                mMessage.setText("获取观影券失败！");
                setEmptyTicketListen();
            }

            @Override
            public void onNext(Ticket ticket) {
                // A null ticket changes neither the message nor the buttons, so the screen keeps
                // its layout defaults.
                if (ticket != null) {
                    int status = ticket.status ;
                    String message = ticket.message;
                    Ticket.TicketData data = ticket.data;
                    // Both a 200 status and a non-null data block are required; any other status
                    // shows the server's own message with the close-only button.
                    if(status == 200 && data != null) {
                        String number = data.getNumber();
                        number = number.trim();
                        // A blank count after trimming is treated as having no tickets, not as an
                        // error.
                        if(!TextUtils.isEmpty(number)) {
                            String ticketMessage = "本片需要观影券1张，即可免费观看完整影片，兑换后48小时有效；\n"
                                    +"你有"
                                    +number+
                                    "观影券，是否兑换？";
                            mMessage.setText(ticketMessage);
                            setTicketListen();
                            // The parsed count is stored in the helper first and then read back
                            // for mTicket, so this screen and any other reader of the helper see
                            // the same value.
                            mHelper.putUserTicketNumber( Util.getTicketNumber(number));
                            mTicket.setText("  观影券"+mHelper.getUserTicketNumber());
                            PostHelper.postTicketEvent();
                        }
                        else {
                            mMessage.setText("你暂时没有观影券!");
                            setEmptyTicketListen();

                        }
                    }

                    else {
                        mMessage.setText(message);
                        setEmptyTicketListen();
                    }
                }
            }
        });
    }

    /**
     * Close-only state: Cancel is hidden, and OK just finishes the activity without redeeming.
     */
    private void setEmptyTicketListen() {
        mOkButton.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.GONE);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Redeem state: OK starts the redemption, and Cancel logs a cancel event tagged with aid and
     * vid before closing.
     */
    private void setTicketListen() {
        mOkButton.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVideoDetailTicketUse();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestManager.getInstance()
                        .onEvent("6_ticket_use", "6_ticket_use_cancel", String.valueOf(mAid),String.valueOf(mVid), null, null, null);
                finish();
            }
        });

    }

    /**
     * 观影券兑换
     */
    public void getVideoDetailTicketUse() {
        // Every outcome ends in finish(): onError does so directly, and onNext does so after
        // either branch. A non-200 status toasts the server's message and logs the same failure
        // event as a network error.
        NetworkApi.getVideoDetailTicketUse(mHelper.getLoginPassport(), mHelper.getLoginToken(), mAid, mVid, new DisposableObserver<TicketUse>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable ticketUseData) {
                ToastUtils.showToast(TicketUseActivity.this, "兑换失败！");
                RequestManager.getInstance()
                        .onEvent("6_ticket_use", "6_ticket_use_failure", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                finish();


            }

            @Override
            public void onNext(TicketUse videoDetailTicketUse) {
                if (videoDetailTicketUse.status == 200) {//兑换成功
                    ToastUtils.showToast(TicketUseActivity.this, getResources().getString(R.string.video_detail_ticket_ok));
                    RequestManager.getInstance()
                            .onEvent("6_ticket_use", "6_ticket_use_success", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                }else {
                    ToastUtils.showToast(TicketUseActivity.this, videoDetailTicketUse.message);
                    RequestManager.getInstance()
                            .onEvent("6_ticket_use", "6_ticket_use_failure", String.valueOf(mAid), String.valueOf(mVid), null, null, null);
                }

                finish();

            }
        });
    }

}
