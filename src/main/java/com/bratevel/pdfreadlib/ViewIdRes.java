/*
 * Holds the generated ids of the views in the reader screen and its mark list rows, so reader code
 * can refer to them through one class. Several field names describe the role the reader gives a
 * view and differ from the resource name on the right, so go by that resource name when looking a
 * view up in a layout.
 */
package com.bratevel.pdfreadlib;

import com.bratevel.mobileforcamera.reader.R;

/** View ids of the reader screen and its mark list rows. */
public final class ViewIdRes {
	public static final int toolbarLayout = R.id.pdf_toolbar_layout;
	public static final int paddingView = R.id.pdf_padding_view;
	public static final int markPanel = R.id.pdf_bottom_bar;
	public static final int loadingView = R.id.pdf_loading_view;
	public static final int noMarksText = R.id.pdf_page_number_text;
	public static final int markList = R.id.pdf_thumbnail_list;
	public static final int markListButton = R.id.pdf_prev_button;
	public static final int addMarkButton = R.id.pdf_orientation_button;
	public static final int nextButton = R.id.pdf_next_button;
	public static final int readDirectionButton = R.id.pdf_bookmark_button;
	public static final int backButton = R.id.pdf_back_button;
	public static final int displayModeToggle = R.id.pdf_display_mode_toggle;
	public static final int tuwenLabel = R.id.pdf_tuwen_label;
	public static final int titleText = R.id.pdf_title_text;
	public static final int pageContainer = R.id.pdf_page_container;
	public static final int barContainer = R.id.pdf_bar_container;
	public static final int markPageText = R.id.pdf_mark_page_text;
	public static final int markNoteText = R.id.pdf_mark_note_text;
	public static final int markThumbImage = R.id.pdf_mark_thumb_image;
}
