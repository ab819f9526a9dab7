package com.quadania.giant;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" label: while running the label is not clickable and shows the
 * seconds left followed by tickText; at the end it shows finishText and is clickable again.
 */
public class GiantCountTimer extends CountDownTimer {
	private TextView mView;
	private String mTickText;
	private String mFinishText;

	public GiantCountTimer(long millisInFuture, long countDownInterval, TextView view, String tickText, String finishText) {
		super(millisInFuture, countDownInterval);
		mView = view;
		mTickText = tickText;
		mFinishText = finishText;
	}

	public GiantCountTimer(long millisInFuture, long countDownInterval, TextView view, String finishText) {
		this(millisInFuture, countDownInterval, view, "秒", finishText);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Repeated on every tick. The first tick arrives as soon as start() is called, so the
		// label is disabled at once.
		mView.setClickable(false);
		// Rounded rather than truncated: 59980 ms left shows 60, not 59.
		mView.setText(Math.round(millisUntilFinished / 1000.0) + mTickText);
	}

	@Override
	public void onFinish() {
		mView.setText(mFinishText);
		mView.setClickable(true);
	}
}
