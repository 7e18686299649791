/*
 * Shows a loading panel or a message panel (empty, error or failure text, optional photo, reload,
 * monitor and appointment links, and a grid) inside this layout, and hides the whole layout once
 * content is ready. It inflates one layout into itself and switches states by changing the
 * visibility of itself and its children. Most public methods are aliases that delegate to hide,
 * showLoading, showEmptyState, showDataLoadEmpty or the error-text methods. The listener setters
 * also make their links visible, so call them after the show method, since most show methods hide
 * reloadText. Every visibility change is copied to a NestedScrollView parent.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

import unnamed.MemorialBookAdapter;
import unnamed.CommonUtils;

public class DataLoadingLayout extends RelativeLayout {
    /**
     * Panel shown by showLoading and hidden by showDataLoadFailed, the only message method that
     * touches it.
     */
    private ViewGroup loadingView;
    /**
     * Holds every message-state child: message, reload, photo, appointment, monitor and the grid
     * views.
     */
    private ViewGroup failedView;
    private TextView messageText;
    private TextView reloadText;
    private ImageView photoImage;
    private View memorialViews;
    private TextView appointmentText;
    private TextView monitorText;
    private GridView memorialGrid;

    public DataLoadingLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public DataLoadingLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the layout to this view, so the children are looked up
     * through the returned view.
     */
    private void initViews(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_loading, this);
        if (view != null) {
            loadingView = (ViewGroup) view.findViewById(R.id.loading_view);
            failedView = (ViewGroup) view.findViewById(R.id.data_load_failed_layout);
        }

        if (failedView != null) {
            messageText = (TextView) failedView.findViewById(R.id.txt_view_message);
            reloadText = (TextView) failedView.findViewById(R.id.txt_view_reload);
            photoImage = (ImageView) failedView.findViewById(R.id.img_photo);
            appointmentText = (TextView) failedView.findViewById(R.id.txt_view_appointment);
            // Reload and appointment links start hidden until a setter or show method asks for
            // them; the monitor link keeps whatever visibility the layout gives it.
            reloadText.setVisibility(GONE);
            appointmentText.setVisibility(GONE);
            monitorText = (TextView) failedView.findViewById(R.id.txt_view_error_two);
            memorialGrid = (GridView) failedView.findViewById(R.id.gv_memorialbook);
            memorialViews = failedView.findViewById(R.id.ll_memorialbook_views);
        }
    }

    public void setLoadingBackgroundColor(final int color) {
        if (loadingView != null) loadingView.setBackgroundColor(color);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        failedView.setVisibility(GONE);
    }

    /**
     * Only this layout is hidden; the child panels keep their state until the next show method
     * changes them.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void showContent() {
        hide();
    }

    public void showDataLoading() {
        showLoading();
    }

    public void showDataLoadSuccess() {
        hide();
    }

    public void hideLoading() {
        hide();
    }

    public void showEmpty() {
        showEmptyState();
    }

    public void showEmpty(final String emptyText) {
        showDataLoadEmpty(emptyText);
    }

    public void showNoData() {
        showEmptyState();
    }

    public void showDataEmpty() {
        showEmptyState();
    }

    public void showDataEmpty(final CharSequence emptyText) {
        // A null text passes null on, which TextUtils.isEmpty treats as empty, so the default
        // empty message stays.
        showDataLoadEmpty(emptyText == null ? null : emptyText.toString());
    }

    public void showError(final String errorText) {
        showErrorText(errorText);
    }

    public void showError(final String errorText, boolean isDiv) {
        showErrorTextWithDivider(errorText, isDiv);
    }

    public void showDataLoadEmpty(final String emptyText) {
        showEmptyState();
        // Null or empty text leaves the default empty string that showEmptyState just set.
        if (!TextUtils.isEmpty(emptyText)) {
            messageText.setText(emptyText);
        }
    }

    /**
     * The failure text with the reload link, whose listener the caller sets.
     */
    public void showDataLoadFailed(final CharSequence failedText) {
        // The reload link is made visible after showFailureMessage, because that call hides it;
        // reversing the order would leave it hidden.
        loadingView.setVisibility(GONE);
        showFailureMessage(failedText);
        reloadText.setVisibility(VISIBLE);
    }

    /**
     * Resets the message to the default empty string each time, so text from an earlier state
     * never carries over.
     */
    public void showEmptyState() {
        setVisibility(VISIBLE);
        failedView.setVisibility(VISIBLE);
        messageText.setText(R.string.txt_layout_empty);
        messageText.setVisibility(VISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    /**
     * Unlike showFailureMessage, this also hides the monitor link.
     */
    public void showErrorMessage(final CharSequence errorText) {
        setVisibility(View.VISIBLE);
        failedView.setVisibility(View.VISIBLE);
        messageText.setText(errorText);
        messageText.setVisibility(VISIBLE);
        reloadText.setVisibility(GONE);
        monitorText.setVisibility(GONE);
    }

    public void showSpannableError(SpannableString spannableError) {
        setVisibility(View.VISIBLE);
        failedView.setVisibility(View.VISIBLE);
        messageText.setText(spannableError);
        messageText.setVisibility(VISIBLE);
        reloadText.setVisibility(GONE);
        monitorText.setVisibility(GONE);
    }

    public void showFailureMessage(final CharSequence failedText) {
        setVisibility(VISIBLE);
        failedView.setVisibility(VISIBLE);
        messageText.setText(failedText);
        messageText.setVisibility(VISIBLE);
        reloadText.setVisibility(GONE);
    }

    /**
     * Null or empty text falls back to the default error string.
     */
    public void showErrorText(final String useDefaultText) {
        setVisibility(VISIBLE);
        failedView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(useDefaultText)) {
            messageText.setText(useDefaultText);
        } else {
            messageText.setText(R.string.txt_layout_error);
        }
        reloadText.setVisibility(View.GONE);
    }

    /**
     * Besides showErrorText's work, it hides the photo and sets the message size to 16 sp; no
     * method here restores either, so they persist into later states.
     */
    public void showErrorTextWithDivider(final String useDefaultText, boolean isDiv) {
        setVisibility(VISIBLE);
        failedView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(useDefaultText)) {
            messageText.setText(useDefaultText);
        } else {
            messageText.setText(R.string.txt_layout_error);
        }
        reloadText.setVisibility(View.GONE);
        photoImage.setVisibility(View.GONE);
        messageText.setTextSize(16);
        // The divider is looked up in the whole layout and is only ever made visible here, never
        // hidden.
        if (isDiv) findViewById(R.id.div).setVisibility(VISIBLE);
    }

    /**
     * A later show method that hides the link keeps the listener, so the link must be shown again
     * to be clickable.
     */
    public void setOnReloadClickListener(final OnClickListener listener) {
        reloadText.setVisibility(VISIBLE);
        reloadText.setOnClickListener(listener);
    }

    public void setOnMonitorClickListener(final OnClickListener listener) {
        monitorText.setVisibility(VISIBLE);
        monitorText.setOnClickListener(listener);
    }

    public void setAppointmentButton(OnClickListener onClickListener, String content) {
        appointmentText.setText(content);
        appointmentText.setVisibility(VISIBLE);
        appointmentText.setOnClickListener(onClickListener);
    }

    /**
     * Switches the message panel to grid mode: the photo is hidden, the grid gets the adapter and
     * item listener, and both the panel and the appointment link get their grid backgrounds.
     */
    public void showAppointmentGrid(OnClickListener onClickListener, AdapterView.OnItemClickListener listener, String content, MemorialBookAdapter adapter) {
        appointmentText.setText(content);
        appointmentText.setVisibility(VISIBLE);
        appointmentText.setOnClickListener(onClickListener);
        photoImage.setVisibility(GONE);
        memorialGrid.setAdapter(adapter);
        memorialViews.setVisibility(View.VISIBLE);
        memorialGrid.setOnItemClickListener(listener);
        if (failedView != null)
            failedView.setBackgroundResource(R.drawable.memorial_book_errorbg);
        appointmentText.setBackgroundResource(R.drawable.memorialbook_btn_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin is 15 times the d_1 dimension in pixels; if d_1 resolves to 2 px, the top margin
        // is 30 px.
        params.topMargin = (int) (15 * getResources().getDimension(R.dimen.d_1));
        // These new params replace whatever params the link had, keeping only wrap-content size
        // and the top margin.
        appointmentText.setLayoutParams(params);
    }

    public void setPhotoImg(Drawable drawable) {
        failedView.setVisibility(View.VISIBLE);
        photoImage.setImageDrawable(drawable);
    }

    public void setMessageStyle(@ColorRes int colorId, int dimen) {
        failedView.setVisibility(View.VISIBLE);
        messageText.setTextColor(getResources().getColor(colorId));
        // The int is applied as a size in sp, the default unit of TextView.setTextSize.
        messageText.setTextSize(dimen);
        messageText.setVisibility(VISIBLE);
    }

    public void setPhotoImg(@DrawableRes int resId) {
        failedView.setVisibility(View.VISIBLE);
        photoImage.setImageResource(resId);
    }

    /**
     * topM is in pixels; the cast requires the photo's parent to give it LinearLayout params.
     */
    public void setErrorImageTop(int topM) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) photoImage.getLayoutParams();
        linearParams.topMargin = topM;
        photoImage.setLayoutParams(linearParams);
    }

    public void resetLoadingBackground() {
        loadingView.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Every show and hide method goes through here, so the parent scroll view follows each state
     * change.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        syncNestedScrollVisibility();
    }

    /**
     * Copies this layout's current visibility to the view CommonUtils.getParentView returns, but
     * only when that view is a NestedScrollView; any other parent is left alone.
     */
    public void syncNestedScrollVisibility() {
        final View parentView = CommonUtils.getParentView(this);
        if (parentView instanceof NestedScrollView) {
            parentView.setVisibility(this.getVisibility());
        }
    }
}
