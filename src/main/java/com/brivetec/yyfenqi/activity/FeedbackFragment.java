/*
 * Collects free-text feedback and submits it. A TextWatcher recounts the input on each change,
 * ignoring spaces. It updates a progress label from the feed_back_progress format string and
 * enables the send button only when there are more than four characters. Sending re-checks the
 * same space-stripped text for being empty, under five characters or over 250 characters before
 * calling UserApiTasks.submitFeedback. A true result shows a thanks toast and finishes the
 * activity.
 */
package com.brivetec.yyfenqi.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.UserApiTasks;

@LayoutId(value = R.layout.feedback)
public class FeedbackFragment extends BaseFragment {

	@BindView(value = R.id.feedback)
	private EditText feedbackInput;

	@BindView(value=R.id.sendBtn)
	private Button sendButton;

	@BindView(value = R.id.feedback_prograss_tv)
	private TextView progressText;

	@Override
	public String getTagName() {
		return "FeedbackFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("意见反馈");
		setupTitleBar();
		feedbackInput.addTextChangedListener(textWatcher);
		AnalyticsHelper.onEvent(getActivity(), "helpcenter_button_feedback");
		// Disabled at start because the field begins empty; the watcher enables it once the count
		// passes four.
		sendButton.setEnabled(false);
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s == null) {
				s="";
				progressText.setText("0/250");
			}
			// trim plus replaceAll(" ", "") drops every ASCII space, so "a b c d e" counts as 5
			// and enables send, while tabs and newlines are still counted.
			int length = s.toString().trim().replaceAll(" ", "").length();

			if (length > 4) {
				sendButton.setEnabled(true);
			} else {
				sendButton.setEnabled(false);
			}
			String progress = getResources().getString(
					R.string.feed_back_progress);
			progressText.setText(String.format(progress, length));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected BaseFragment getBaseFragment() {
		return this;
	}

	@ClickEvent(value = R.id.sendBtn)
	public void send(View view) {

		AnalyticsHelper.onEvent(getActivity(), "helpcenter_button_submit");
		// Spaces are stripped from the text that is submitted, not only from the count.
		String input = feedbackInput.getText().toString().trim()
				.replaceAll(" ", "");
		if (TextUtils.isEmpty(input)) {
			showToast("请填写反馈意见。");
			return;
			} else if (input.length() < 5) {
			showToast("意见反馈字数过少");
			return;
		} else if (input.length() > 250) {
			showToast("意见反馈字数请限制在100个字以内。");
			return;
		} else {
			UserApiTasks.submitFeedback(this, input,
					new AbstractDataCallback<Boolean>() {
						@Override
						public void onSuccess(Boolean flag) {
							// A false result leaves the screen open with no message.
							if (flag) {
								showToast("提交成功，感谢你对产品的支持！");
								getActivity().finish();
							}
						}
					});
		}

	}
}
