/*
 * Shows the saved favourites in a grid loaded asynchronously from the local database. Clicking an
 * item opens the player or a detail screen, or deletes the item when edit mode is on. The Edit
 * button's tag holds the edit flag, and each click mirrors it into the adapter. The Clear button
 * opens a confirmation dialog whose positive choice deletes every record and reloads.
 * collectAdapter is null whenever the list is empty, so every use of the field checks it first,
 * and the list is reloaded on creation and on each restart.
 */
package com.calmelia.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.database.OnDatabaseOperationListener;
import com.sohu.app.database.impl.CollectAccess;
import com.sohu.app.entity.Collect;
import com.sohu.app.entity.Video;
import com.sohu.app.play.PlayData;
import com.sohu.app.widgetHelper.DialogTools;
import com.sohu.app.widgetHelper.DialogTools.DialogOnClickListener;
import com.calmelia.tv.adapter.GridViewCollectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 */
public class CollectActivity extends ActivityRoot {

	/**
	 * Set back to true whenever the grid gains or loses focus, so the first-item focus redirect
	 * below runs once per focus entry.
	 */
	boolean firstFocus = true;// 第一次获取焦点
	GridView gridViewCollect;
	Button btnClear;
	Button btnEdit;
	GridViewCollectAdapter collectAdapter;

	RelativeLayout relalayNorecord;
	LinearLayout mImageViewContainer;


	/**
	 * Id passed to showDialog; the framework caches the dialog built for it in onCreateDialog and
	 * reuses it on later calls.
	 */
	private static final int DIALOG_CLEAR_CONFIRM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_activity);
		findViews();
		// Views must be bound before loading, because the load callback writes to the grid, the
		// empty-state layout and the Edit button.
		doLoadVideoList();
	}

	private void findViews() {
		gridViewCollect = (GridView) this
				.findViewById(R.id.grid_view_playhistory);
		relalayNorecord = (RelativeLayout) this
				.findViewById(R.id.relalay_norecord);

		btnEdit = (Button) this.findViewById(R.id.btn_collect_edit);

		btnClear = (Button) this.findViewById(R.id.btn_collect_clear);

		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_CLEAR_CONFIRM);

			}
		});

		// The tag stores the edit flag as a Boolean and starts false; the click handler casts it
		// back, so it must be set before any click.
		btnEdit.setTag(false);
		btnEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the flag: false becomes true on the first click, which switches the
				// label to finish, and true goes back to false on the next.
				boolean isEditStatus = !(Boolean) v.getTag();
				v.setTag(isEditStatus);
				btnEdit.setText(isEditStatus ? getResources().getString(
						R.string.finish) : getResources().getString(
						R.string.edit));
				// With no adapter only the tag and label change; otherwise the button stays
				// enabled just while items remain.
				if (collectAdapter != null) {
				    collectAdapter.setEditState(isEditStatus);
				    btnEdit.setEnabled(!collectAdapter.isEmpty());
				}
			}
		});

		DeviceConstants mDeviceConstants = DeviceConstants
				.getInstance(getApplicationContext());

		int mScreenWidth = mDeviceConstants.mScreenWidth;

		// Column width is a tenth of the screen plus 50 px, e.g. a 1280 px screen gives 128 + 50 =
		// 178 px.
		gridViewCollect.setColumnWidth((int) (mScreenWidth * 0.1f) + 50);

		gridViewCollect.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long id) {
				GridViewCollectAdapter adapter = (GridViewCollectAdapter) parent
						.getAdapter();
				// The stored Collect is turned into a Video; a null result makes the click do
				// nothing.
				Video video = VideoUtil.createVideoByCollect((Collect) adapter.getItem(index));
				if (video != null) {
					if (collectAdapter != null && collectAdapter.getEditState()) {
						collectAdapter.deleteItem(video);
					} else {
						// Normal videos go straight to the player with a serialized PlayData;
						// other types open the detail screen by subject id.
						if (video.getVideoType() == Video.VIDEO_NORMAL_TYPE) {
							PlayData playData = VideoUtil
									.createPlayDataByVideo(video);
							Intent intent = new Intent(
									getApplicationContext(),
									PlayerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("playData",
									playData);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									getApplicationContext(),
									VideoDetailActivity.class);
							// The subject id must be a numeric string, since parseLong throws on
							// anything else.
							intent.putExtra("subjectid", Long.parseLong(video.getSubjectId()));
							startActivity(intent);

						}
					}
				}
				
			}
		});

		gridViewCollect.setSelector(R.drawable.transparent);

		gridViewCollect.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Runs only on the first selection of item 0 while the grid itself holds focus,
				// moving focus to its first child. With position 0, w and position_t are 0 for any
				// column count, so getChildAt(0) is requested; firstFocus turns false only if that
				// child exists.
				if (firstFocus && position == 0 && parent.isFocused()) {
					parent.clearFocus();
					int w = position % gridViewCollect.getNumColumns();
					int position_t = w;

					View view = gridViewCollect
							.getChildAt(position_t - position);
					if (view != null) {
						view.requestFocus();
						firstFocus = false;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		gridViewCollect.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, gained or lost, re-arms the redirect above.
				firstFocus = true;
			}

		});

	}

	private void doLoadVideoList() {
		CollectAccess.getCollectList(new OnDatabaseOperationListener() {

			@Override
			public void onFinish(List<?> videoList) {
				if (videoList != null) {
					List<?> videoListTmp = videoList;
					if (videoListTmp.size() > 0) {
						// The adapter gets its own ArrayList copy of the results rather than the
						// callback's list.
						collectAdapter = new GridViewCollectAdapter(
								CollectActivity.this, new ArrayList(videoList));
						gridViewCollect.setAdapter(collectAdapter);
						relalayNorecord.setVisibility(View.GONE);
						btnEdit.setEnabled(true);
					} else {
						// On an empty list the adapter is dropped and the empty-state layout
						// shown; since collectAdapter was just set to null, the Edit button ends
						// up disabled.
						collectAdapter = null;
						gridViewCollect.setAdapter(null);
						relalayNorecord.setVisibility(View.VISIBLE);
						btnEdit.setEnabled(collectAdapter!= null && !collectAdapter.isEmpty());
					}

				}

			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return so the grid reflects favourites changed while another screen was on
		// top.
		doLoadVideoList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CLEAR_CONFIRM:
			dialog = getConfirmDialog();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private Dialog getConfirmDialog() {

		return DialogTools.getMessageDialog(CollectActivity.this,
				getResources().getString(R.string.clear),
				getResources().getString(R.string.confirm_clear),
				getResources().getString(R.string.confirm), null,
				getResources().getString(R.string.cancel),
				ConfirmDialogListener);
	}

	private DialogOnClickListener ConfirmDialogListener = new DialogOnClickListener() {

		@Override
		public void onDialogClick(DialogInterface dialog, int result, int source) {
			if (source == DialogTools.SOURCE_POSITIVE) {
				onPositiveClick();
			}
		}

		public void onPositiveClick() {
			// All favourites are deleted, then the reload in the callback shows the empty state.
			CollectAccess.deleteAll(new OnDatabaseOperationListener() {

				@Override
				public void onFinish(List<?> videoList) {
					doLoadVideoList();
				}
			});

		}

		public void onNegativeClick() {

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back always finishes this screen and reports the key as handled; other keys go to the
		// parent class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void safeShowDialog(int id) {
		if (!isFinishing()) {
			showDialog(id);
		}
	}
}
