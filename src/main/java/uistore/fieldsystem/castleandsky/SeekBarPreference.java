/*
 * Reads its attributes once, in the constructor, and builds a new dialog view each time the dialog
 * opens. The bar then starts from the stored int, or from the default when nothing is stored. As
 * the bar moves, onProgressChanged relabels the number; onDialogClosed stores the bar's progress
 * only when the result is positive.
 */
package uistore.fieldsystem.castleandsky;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A number from 0 to android:max, chosen in a dialog that shows android:dialogMessage, the number
 * followed by android:text, and a bar. OK stores it as an int; Cancel keeps the old one.
 */
public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	private final int mMax, mDefault;
	private final String mText, mMessage;
	private SeekBar mSeekBar;
	private TextView mValueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
		// Falls back to 100 for the maximum and 0 for the default when the attribute is absent.
		mMax = a.getInt(R.styleable.SeekBarPreference_android_max, 100);
		mText = a.getString(R.styleable.SeekBarPreference_android_text);
		mDefault = a.getInt(R.styleable.SeekBarPreference_android_defaultValue, 0);
		mMessage = a.getString(R.styleable.SeekBarPreference_android_dialogMessage);
		// The TypedArray must be recycled after its values are read.
		a.recycle();
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(getContext());
		message.setText(mMessage);
		layout.addView(message);
		mValueText = new TextView(getContext());
		layout.addView(mValueText);
		mSeekBar = new SeekBar(getContext());
		mSeekBar.setMax(mMax);
		mSeekBar.setProgress(getPersistedInt(mDefault));
		mSeekBar.setOnSeekBarChangeListener(this);
		// Called once by hand so the label shows the starting value before the user moves the bar.
		onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);
		layout.addView(mSeekBar);
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			persistInt(mSeekBar.getProgress());
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// When android:text is absent, the label shows the number alone.
		mValueText.setText(progress + (mText == null ? "" : mText));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
