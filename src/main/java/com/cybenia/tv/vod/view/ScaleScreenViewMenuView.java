/*
 * Overlay menu for the scaled player, with a row of definition choices above an episode list
 * inflated from one layout. Key handling keeps focus inside the definition row, and down moves it
 * into the episode list when that list is shown. Menu or back closes the overlay. Clicking a
 * definition marks it selected and passes its index to the enclosing ScaleScreenView.
 * setFocusBorderView must be called before the menu can be dismissed, because dismissing hides
 * that border view.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.ui.EpisodeLayoutNew;
import com.cybenia.tv.vod.utils.FocusUtil;

import java.util.List;

public class ScaleScreenViewMenuView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener{
    private EpisodeLayoutNew mEpisodeLayout;
    private LinearLayout mDefinitionLayout;
    private FocusBorderView mFocusBorderView;
    /**
     * Index of the selected child in mDefinitionLayout; setDefinitionSelectPos, focusSearch and
     * setDefaultFocus read it.
     */
    private int mDefinitionSelectPos = 0;


    public ScaleScreenViewMenuView(Context context) {
        super(context);
        initView(context);
    }

    public ScaleScreenViewMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScaleScreenViewMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.scale_player_menu_view, this, true);
        mDefinitionLayout = (LinearLayout) findViewById(R.id.definition_layout);
        mEpisodeLayout = (EpisodeLayoutNew) findViewById(R.id.episode_layout);
    }

    /**
     * When focus moves up onto an unselected definition item and the row has at least two items,
     * focus goes to the selected item instead of the nearest one.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        if (mDefinitionLayout.getChildCount() > 1 && direction == FOCUS_UP &&
                view.getId() == R.id.definition_item && !view.isSelected()) {
            view = mDefinitionLayout.getChildAt(mDefinitionSelectPos);
        }
        return view;
    }

    /**
     * Menu and back are consumed on both press and release, but the menu closes only on release.
     * In the definition row, up is swallowed, left at the first item and right at the last are
     * swallowed, and down jumps into the episode list when it is visible. All other keys go to the
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismissMenuView();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mDefinitionLayout.hasFocus()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mDefinitionLayout.hasFocus()) {
                    if (mEpisodeLayout.getVisibility() == View.VISIBLE) {
                        mEpisodeLayout.setEpisodeFragmentFoucus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mDefinitionLayout.getChildAt(
                        mDefinitionLayout.getChildCount() - 1) != null &&
                        mDefinitionLayout.getChildAt(
                                mDefinitionLayout.getChildCount() - 1).hasFocus()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mDefinitionLayout.getChildAt(0) != null && mDefinitionLayout.getChildAt(0).hasFocus()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    public void setFocusBorderView(FocusBorderView view) {
        mFocusBorderView = view;
        mEpisodeLayout.setFocusBorderView(mFocusBorderView);
    }

    /**
     * Matches curVersion against each item's Integer tag, which definitionLayoutUpdate sets to
     * versionId, and moves the selection there. Tags 3, 5, 7 with curVersion 5 select index 1. If
     * no tag matches, nothing changes; if several match, the last match ends up as
     * mDefinitionSelectPos.
     */
    public void setDefinitionSelectPos(int curVersion) {
        for (int i = 0; i < mDefinitionLayout.getChildCount(); i++) {
            if (((Integer) mDefinitionLayout.getChildAt(i).getTag()) == curVersion) {
                if (mDefinitionLayout.getChildAt(mDefinitionSelectPos) != null) {
                    mDefinitionLayout.getChildAt(mDefinitionSelectPos).setSelected(false);
                }
                mDefinitionSelectPos = i;
                mDefinitionLayout.getChildAt(i).setSelected(true);
            }
        }
    }

    /**
     * Rebuilds the definition row with one fixed-width item per playlist entry, in list order, so
     * an item's index equals its playlist index. An empty list leaves the row empty. If no entry
     * has curVersion, mDefinitionSelectPos keeps its previous value.
     */
    public void definitionLayoutUpdate(List<PgcAlbumInfo.DataEntity.PlayListEntity> playlist, int curVersion) {
        mDefinitionLayout.removeAllViews();
        for (int i = 0; i < playlist.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.scale_definition_item, null);
            textView.setText(playlist.get(i).name);
            textView.setTag(playlist.get(i).versionId);
            textView.setOnFocusChangeListener(this);
            textView.setOnClickListener(this);
            // Only devices reporting this manufacturer name, compared ignoring case, get the
            // rounded item background.
            if (Util.getManufactureName().equalsIgnoreCase("Rockchip")) {
                textView.setBackgroundResource(R.drawable.episode_vrs_item_corner);
            }
            if (playlist.get(i).versionId == curVersion) {
                mDefinitionSelectPos = i;
                textView.setSelected(true);
            }
            int width = (int) getResources().getDimension(R.dimen.x134);
            LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            mDefinitionLayout.addView(textView);
        }
    }

    /**
     * With at least one episode, the list is fully rebuilt when it was never set up, when it
     * switches between the trailer type (1) and another type, or when the album changes. Otherwise
     * only the highlight moves to videoOrder. With no episodes, the list is hidden and only
     * layoutType is recorded.
     */
    public void episodeLayoutUpdate(int aid, int vid, int dataType, int catecode, int sortOrder, int layoutType, boolean isTrailer, int totalCount, int videoOrder) {
        if (totalCount >= 1) {
            if (!mEpisodeLayout.isInit() || (mEpisodeLayout.getEpisodeType() == 1 && !isTrailer) || (mEpisodeLayout.getEpisodeType() != 1 && isTrailer) || aid != mEpisodeLayout.getAid()) {
                mEpisodeLayout.setVisibility(VISIBLE);
                mEpisodeLayout.initFromMenuView(aid, vid, dataType, catecode, sortOrder, layoutType, isTrailer, totalCount, videoOrder);
            } else {
                mEpisodeLayout.updateSelectAfterPlay(videoOrder, true);
            }
        } else {
            mEpisodeLayout.setVisibility(GONE);
            mEpisodeLayout.setEpisodeType(layoutType);
        }

    }

    /**
     * Clears the old selection before marking the clicked item, so only one definition is shown as
     * selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.definition_item:
                if (mDefinitionLayout.getChildAt(mDefinitionSelectPos) != null) {
                    mDefinitionLayout.getChildAt(mDefinitionSelectPos).setSelected(false);
                }
                v.setSelected(true);
                changeDefinition(mDefinitionLayout.indexOfChild(v));
                break;
        }
    }

    /**
     * The border view follows the focused item, and the item is animated at scale 1.0f. The
     * animator is called even when no border view has been set.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView, 1.0f);
        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
        }
    }

    /**
     * Focus goes first to the episode list when it is visible, then to the selected definition,
     * then to the first definition. An empty row with a hidden list requests no focus.
     */
    public void setDefaultFocus(int currentVid) {
        if(mEpisodeLayout != null && mEpisodeLayout.getVisibility() == VISIBLE){
            mEpisodeLayout.updateSelectAfterPlay(currentVid,true);
            mEpisodeLayout.setEpisodeFragmentFoucus();
        }else if (mDefinitionLayout.getChildAt(mDefinitionSelectPos) != null) {
            mDefinitionLayout.getChildAt(mDefinitionSelectPos).requestFocus();
        } else if (mDefinitionLayout.getChildAt(0) != null) {
            mDefinitionLayout.getChildAt(0).requestFocus();
        }
    }


    /**
     * indexOfChild returns -1 for a view that is not in the row, so that case and any out-of-range
     * index are ignored. This view's grandparent must be a ScaleScreenView, or the cast fails.
     */
    private void changeDefinition(int position) {
        if (position != -1 && position < mDefinitionLayout.getChildCount()) {
            mDefinitionSelectPos = position;
            dismissMenuView();
            ScaleScreenView scaleScreenView = (ScaleScreenView) getParent().getParent();
            scaleScreenView.changeDefinition(position);
        }
    }

    private void dismissMenuView() {
        setVisibility(GONE);
        mFocusBorderView.setVisibility(View.GONE);
    }

    public int getEpisodeSortOrder() {
        return mEpisodeLayout.getSortOrder();
    }

    public int getEpisodeType() {
        return mEpisodeLayout.getEpisodeType();
    }

    public int getEpisodeTotalCount() {
        return mEpisodeLayout.getTotalCount();
    }

    public int getPageSize() {
        return mEpisodeLayout.getPageSize();
    }

    public int isLastEpisode(int currentVid) {
        return mEpisodeLayout.isLastEpisode(currentVid);
    }

    /**
     * Returns 1 while the episode list is hidden.
     */
    public int getEpisodeVideoOrder() {
        return mEpisodeLayout.getVisibility() == VISIBLE ? mEpisodeLayout.getEpisodeVideoOrder() : 1;
    }
}
