/*
 * Shows a dialog fragment whose title, content, description, button texts and gravities come from
 * an arguments Bundle that the nested Builder fills. Builder.show creates the fragment, attaches
 * the Bundle and the two click callbacks, then commits it through commitShow, which first removes
 * any fragment already added under this class's canonical-name tag. On the first onCreateView the
 * layout is inflated once, its views are looked up, and the arguments are applied; onStart then
 * sizes and centres the window and turns off cancelling by an outside touch.
 */
package com.pelrizo.a.widget.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrira.qupthapea.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CommonDialog extends DialogFragment {

	private View contentView;
	private TextView titleTextView, contentTextView, descTextView;
	private TextView positiveButtonTextView, negativeButtonTextView;
	/**
	 * These callbacks are held only in fields, not in the arguments Bundle; a null callback means
	 * its button only dismisses the dialog.
	 */
	private Function0<Unit> positiveCallback, negativeCallback;

	public static final void setNegativeCallback(CommonDialog dialog, Function0<Unit> callback) {
		dialog.negativeCallback = callback;
	}

	public static final void setPositiveCallback(CommonDialog dialog, Function0<Unit> callback) {
		dialog.positiveCallback = callback;
	}

	public static final void showWith(CommonDialog dialog, FragmentManager manager) {
		dialog.commitShow(manager);
	}

	/**
	 * Must run after contentView is inflated and before applyArguments, which uses every field set
	 * here.
	 */
	private void bindViews() {
		titleTextView = contentView.findViewById(R.id.common_dialog_title);
		contentTextView = contentView.findViewById(R.id.common_dialog_content);
		descTextView = contentView.findViewById(R.id.common_dialog_desc);
		positiveButtonTextView = contentView.findViewById(R.id.common_dialog_positive_btn);
		negativeButtonTextView = contentView.findViewById(R.id.common_dialog_negative_btn);
	}

	/**
	 * Every key is optional: a missing text key leaves the layout's own text in place, while a
	 * missing descText hides the description view.
	 */
	private void applyArguments() {
		CharSequence text;
		Bundle arguments = getArguments();
		if (arguments != null) {
			text = arguments.getCharSequence("titleText");
			if (text != null) {
				titleTextView.setText(text);
			}
		}
		arguments = getArguments();
		if (arguments != null) {
			text = arguments.getCharSequence("contentText");
			if (text != null) {
				contentTextView.setText(text);
			}
		}
		arguments = getArguments();
		if (arguments != null) {
			// getInt gives 0 when the key was never put, so without setContentGravity the content
			// gravity becomes 0 rather than the layout's value.
			int gravity = arguments.getInt("contentGravity");
			contentTextView.setGravity(gravity);
		}
		arguments = getArguments();
		if (arguments != null) {
			// Builder has no setter for descText, so a dialog made through it always hides this
			// view.
			text = arguments.getCharSequence("descText");
			if (text != null) {
				descTextView.setText(text);
			} else {
				descTextView.setVisibility(View.GONE);
			}
		} else {
			descTextView.setVisibility(View.GONE);
		}
		arguments = getArguments();
		if (arguments != null) {
			int gravity = arguments.getInt("descGravity");
			descTextView.setGravity(gravity);
		}
		arguments = getArguments();
		if (arguments != null) {
			text = arguments.getCharSequence("positiveButtonText");
			if (text != null) {
				positiveButtonTextView.setText(text);
			}
		}
		arguments = getArguments();
		if (arguments != null) {
			text = arguments.getCharSequence("negativeButtonText");
			if (text != null) {
				negativeButtonTextView.setText(text);
			}
		}
		arguments = getArguments();
		if (arguments != null) {
			// The default of true shows the negative button unless the key was stored as false;
			// with no arguments at all, the layout's own visibility stays.
			boolean showNegativeButton =  arguments.getBoolean("showNegativeButton", true);
			negativeButtonTextView.setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);
		}
		positiveButtonTextView.setOnClickListener(v -> {
			// Dismissing allows state loss, so a click after the host saved its state does not
			// throw; the callback runs after the dismiss call.
			dismissAllowingStateLoss();
			if (positiveCallback != null) {
				positiveCallback.invoke();
			}
		});
		negativeButtonTextView.setOnClickListener(v -> {
			dismissAllowingStateLoss();
			if (negativeCallback != null) {
				negativeCallback.invoke();
			}
		});
	}

	private void commitShow(FragmentManager manager) {
		FragmentTransaction transaction = manager.beginTransaction();
		// Using one fixed tag means any dialog already added under it is removed in the same
		// transaction that adds this one.
		String dialogTag = CommonDialog.class.getCanonicalName();
		Fragment fragment = manager.findFragmentByTag(dialogTag);
		if (fragment != null) {
			transaction.remove(fragment);
		}
		if (isAdded()) {
			transaction.show(this);
		} else {
			transaction.add(this, dialogTag);
		}
		// Allowing state loss lets show be called after the host saved its state without an
		// exception.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		// contentView is cached, so a later onCreateView on the same instance returns the bound
		// view without inflating again or reapplying arguments.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.widget_common_dialog, container, false);
			bindViews();
			applyArguments();
		}
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				// Leaves 50dp on each side, e.g. 1080 px wide at density 3.0 gives 1080 − 300 =
				// 780 px.
				params.width = (int) (metrics.widthPixels - 100 * metrics.density);
				params.gravity = Gravity.CENTER;
				window.setAttributes(params);
			}
		}
		dialog = getDialog();
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	public static final class Builder {

		private final Bundle arguments;
		private Function0<Unit> positiveBlock, negativeBlock;

		public Builder() {
			arguments = new Bundle();
		}

		public Builder setTitle(CharSequence title) {
			arguments.putCharSequence("titleText", title);
			return this;
		}

		public Builder setContent(CharSequence content) {
			arguments.putCharSequence("contentText", content);
			return this;
		}

		public Builder setContentGravity(int gravity) {
			arguments.putInt("contentGravity", gravity);
			return this;
		}

		public Builder setPositiveText(CharSequence text) {
			arguments.putCharSequence("positiveButtonText", text);
			return this;
		}

		public Builder setPositiveListener(Function0<Unit> block) {
			positiveBlock = block;
			return this;
		}

		public Builder setNegativeText(CharSequence text) {
			arguments.putCharSequence("negativeButtonText", text);
			return this;
		}

		public Builder setNegativeListener(Function0<Unit> block) {
			negativeBlock = block;
			return this;
		}

		/**
		 * Each call builds a new dialog, but all of them share this Builder's single Bundle
		 * instance.
		 */
		public void show(FragmentManager manager) {
			CommonDialog dialog = new CommonDialog();
			dialog.setArguments(arguments);
			setPositiveCallback(dialog, positiveBlock);
			setNegativeCallback(dialog, negativeBlock);
			showWith(dialog, manager);
		}
	}

}
