package com.pelnemex.super16.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.super16.tasks.FilterImportBinder;
import com.pelnemex.super16.R;
import com.pelnemex.super16.widget.BlendableTextView;

/** View binding of res/layout/layout_filter_import.xml (the custom LUT filter import form). */
public final class LayoutFilterImportBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivPreview;
    public final ConstraintLayout ivRowFilterName;
    public final ConstraintLayout layoutFilterName;
    public final TextView loading;
    public final TextView mentionEditText;
    public final EditText tvFilterCode;
    public final EditText tvFilterName;
    public final ProgressBar pbBottom;
    public final ProgressBar pbTop;
    public final TextView positionText;
    public final TextView seekTime;
    public final BlendableTextView viewer;
    public final BlendableTextView tvApply;
    public final BlendableTextView tvShare;
    public final TextView tvTitle;
    public final TextView tvImport;
    public final TextView tvPencil;
    public final TextView tvPaste;

    public LayoutFilterImportBinding(ConstraintLayout rootView, ImageView ivPreview, ConstraintLayout ivRowFilterName,
            ConstraintLayout layoutFilterName, TextView loading, TextView mentionEditText, EditText tvFilterCode,
            EditText tvFilterName, ProgressBar pbBottom, ProgressBar pbTop, TextView positionText, TextView seekTime,
            BlendableTextView viewer, BlendableTextView tvApply, BlendableTextView tvShare, TextView tvTitle,
            TextView tvImport, TextView tvPencil, TextView tvPaste) {
        this.rootView = rootView;
        this.ivPreview = ivPreview;
        this.ivRowFilterName = ivRowFilterName;
        this.layoutFilterName = layoutFilterName;
        this.loading = loading;
        this.mentionEditText = mentionEditText;
        this.tvFilterCode = tvFilterCode;
        this.tvFilterName = tvFilterName;
        this.pbBottom = pbBottom;
        this.pbTop = pbTop;
        this.positionText = positionText;
        this.seekTime = seekTime;
        this.viewer = viewer;
        this.tvApply = tvApply;
        this.tvShare = tvShare;
        this.tvTitle = tvTitle;
        this.tvImport = tvImport;
        this.tvPencil = tvPencil;
        this.tvPaste = tvPaste;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutFilterImportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_filter_import, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutFilterImportBinding bind(View root) {
        return FilterImportBinder.INSTANCE.invoke(root);
    }
}
