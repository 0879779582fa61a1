/*
 * An auto-complete text field whose suggestion list can open with no query and whose back key
 * clears focus and notifies a listener. dismissDropDown and onKeyPreIme share the dismiss flag: a
 * dismiss call while it is false is swallowed and turns it back on.
 */
package cz.obrirel.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class SearchInputView extends AutoCompleteTextView {

    private boolean mDropdownVisibleWithoutQuery = false;
    private boolean mDropdownDismissEnabled = false;
    private boolean mAutoReplaceText = true;
    private boolean mClearOnBackKey = true;
    private OnSearchInputFocusListener mOnSearchInputFocusListener;


    public SearchInputView(Context context) {
        super(context);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        // With the flag set, filtering runs even on empty text; otherwise a threshold of 2 gives
        // false for "a" and true for "ab".
        return mDropdownVisibleWithoutQuery || getText().length() >= getThreshold();
    }

    /**
     *  Displays suggestion list immediately on focus (before user provides query)
     */
    public void setDropdownVisibleWithoutQuery(boolean value) {
        mDropdownVisibleWithoutQuery = value;
    }
    
    @Override
    public void dismissDropDown() {
        // The flag starts false, so the first dismiss call ever made is ignored;
        // enableDropdownDismiss(false) makes the next one ignored too.
        if (mDropdownDismissEnabled) {
            super.dismissDropDown();
        }
        mDropdownDismissEnabled = true;
    }

    void enableDropdownDismiss(boolean enable) {
        mDropdownDismissEnabled = enable;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Handled here only when focused and either the empty-query mode is on or no list is open;
        // an open list in normal mode falls through so the superclass can close it.
        if ((mDropdownVisibleWithoutQuery || !isPopupShowing()) && keyCode == KeyEvent.KEYCODE_BACK && hasFocus()) {
            if (mClearOnBackKey) {
                clearFocus();
                dismissDropDown();
                if (mOnSearchInputFocusListener != null) {
                    mOnSearchInputFocusListener.onSearchInputFocusCleared();
                    mOnSearchInputFocusListener.onBackKeyClear();
                }
            } else {
                clearFocus();
            }
            // Returns false while enabled, so the back event still goes on to normal handling
            // after focus is cleared; it is consumed only when the view is disabled.
            return !isEnabled();
        } else {
            enableDropdownDismiss(true);
           return super.onKeyPreIme(keyCode, event);

        }
    }

    public void setClearOnBackKey(boolean clearOnBackKey) {
        mClearOnBackKey = clearOnBackKey;
    }

    public void setAutoReplaceText(boolean value) {
        mAutoReplaceText = value;
    }

    public void setOnSearchInputFocusListener(OnSearchInputFocusListener onSearchInputFocusListener){
        mOnSearchInputFocusListener = onSearchInputFocusListener;
    }

    @Override
    protected void replaceText(CharSequence text) {
        // A chosen suggestion replaces the typed text only when the view is enabled and
        // auto-replace is on.
        if (isEnabled() && mAutoReplaceText) super.replaceText(text);
    }

    public interface OnSearchInputFocusListener{
        void onSearchInputFocusCleared();
        void onBackKeyClear();
    }

}
