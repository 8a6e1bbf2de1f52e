package com.pelrizo.support.privacy

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lanrira.qupthapea.R

/**
 * The privacy consent dialog: a title, the protocol text (a string resource whose links take the
 * format arguments) and agree / disagree. It can't be dismissed otherwise; links go to the callback.
 */
class PrivacyAgreementDialog : DialogFragment() {
    private var callback: PrivacyCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.widget_privacy_dialog, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.privacy_title).text = args.getString(KEY_TITLE)
        val formatArgs = args.getStringArrayList(KEY_FORMAT_ARGS).orEmpty().toTypedArray<Any>()
        val html = getString(args.getInt(KEY_CONTENT), *formatArgs)
        view.findViewById<TextView>(R.id.privacy_content).apply {
            text = linked(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.findViewById<View>(R.id.privacy_agree).setOnClickListener { callback?.onAgree(this) }
        view.findViewById<View>(R.id.privacy_disagree).setOnClickListener { callback?.onDisagree(this) }
        return view
    }

    /** The text's links, handed to the callback instead of a browser. */
    private fun linked(text: Spanned): CharSequence {
        val builder = SpannableStringBuilder(text)
        for (span in builder.getSpans(0, builder.length, URLSpan::class.java)) {
            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)
            builder.removeSpan(span)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback?.onLinkClick(span.url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    companion object {
        private const val TAG = "PrivacyAgreementDialog"
        private const val KEY_TITLE = "protocol_title"
        private const val KEY_CONTENT = "protocol_content"
        private const val KEY_FORMAT_ARGS = "content_format_args"

        fun show(activity: FragmentActivity, args: Bundle, callback: PrivacyCallback) {
            val dialog = PrivacyAgreementDialog()
            dialog.arguments = args
            dialog.callback = callback
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }
}
