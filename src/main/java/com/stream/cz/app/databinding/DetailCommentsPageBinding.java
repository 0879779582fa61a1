/*
 * Base binding for R.layout.detail_comments_page. It exposes the comment WebView, the login button
 * and the login message TextView as final fields, set once by the subclass constructor. The static
 * inflate overloads inflate the layout through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view that already holds it; both resolve the concrete class from the layout id.
 * The overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

/**
 * Binding for R.layout.detail_comments_page: the discussion web view and the sign-in prompt. It declares no variables.
 */
public abstract class DetailCommentsPageBinding extends ViewDataBinding {
  @NonNull
  public final WebView commentWebview;

  @NonNull
  public final AppCompatButton commentsLoginBtn;

  @NonNull
  public final TextView commentsLoginMsg;

  /**
   * The argument order here (web view, button, message) differs from the id order in the
   * subclass's view table, so the subclass passes slots 1, 3 and 2.
   */
  protected DetailCommentsPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView commentWebview,
      AppCompatButton commentsLoginBtn,
      TextView commentsLoginMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentWebview = commentWebview;
    this.commentsLoginBtn = commentsLoginBtn;
    this.commentsLoginMsg = commentsLoginMsg;
  }

  @NonNull
  public static DetailCommentsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailCommentsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.detail_comments_page. The returned binding's root is the inflated root,
    // and it is attached to root only when attachToRoot is true.
    return ViewDataBinding.<DetailCommentsPageBinding>inflateInternal(inflater, R.layout.detail_comments_page, root, attachToRoot, component);
  }

  @NonNull
  public static DetailCommentsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailCommentsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DetailCommentsPageBinding>inflateInternal(inflater, R.layout.detail_comments_page, null, false, component);
  }

  public static DetailCommentsPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailCommentsPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view whose tree is this layout and returns the binding created for
    // R.layout.detail_comments_page.
    return (DetailCommentsPageBinding)bind(component, view, R.layout.detail_comments_page);
  }
}
