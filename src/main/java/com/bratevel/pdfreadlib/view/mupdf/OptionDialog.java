/*
 * Builds in code a dialog with a note field and save and cancel buttons, and passes the typed text
 * or the cancel to a NoteDialogListener. The dialog does not close itself, so closing it is left
 * to the listener.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Dialog for writing the note of a bookmark. */
public class OptionDialog extends Dialog implements View.OnClickListener {
	private final EditText noteEdit;
	private final Button saveButton;
	/**
	 * Must be set before the dialog is shown, because clicks call it without a null check.
	 */
	private NoteDialogListener listener;

	public OptionDialog(Activity activity) {
		super(activity);
		setTitle("书签笔记");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		noteEdit = new EditText(activity);
		noteEdit.setHint("写下笔记");
		layout.addView(noteEdit);
		LinearLayout buttons = new LinearLayout(activity);
		saveButton = new Button(activity);
		saveButton.setText("保存");
		saveButton.setOnClickListener(this);
		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		buttons.addView(saveButton);
		buttons.addView(cancelButton);
		layout.addView(buttons);
		setContentView(layout);
	}

	public void setOnConfirmListener(NoteDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the save button counts as cancel; only the two buttons have this
		// dialog as their click listener.
		if (v == saveButton) {
			listener.onSave(noteEdit.getText().toString());
		} else {
			listener.onCancel();
		}
	}
}
