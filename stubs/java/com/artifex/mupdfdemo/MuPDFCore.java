package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for MuPDF's native core (a renderer that cannot be had here). It opens a PDF file
 * (throwing on a missing or non-PDF file), counts its pages from the file, keeps 1 or 2 display
 * pages, and draws a plain page with its number instead of the page's content. The password is
 * accepted and not used.
 */
public class MuPDFCore {
	/**
	 * Counts raw "/Type /Page" matches, so pages inside compressed object streams are missed;
	 * MuPDF reads the page tree instead.
	 */
	private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	/** Page size in points (A4), used for the aspect ratio of a drawn page. */
	private static final int PAGE_WIDTH = 595;
	private static final int PAGE_HEIGHT = 842;

	private final int pageCount;
	private int displayPages = 1;

	public MuPDFCore(String path) throws Exception {
		this(path, null);
	}

	public MuPDFCore(String path, String password) throws Exception {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
		if (!text.startsWith("%PDF-")) {
			throw new IOException("not a PDF file: " + path);
		}
		int count = 0;
		Matcher matcher = PAGE_OBJECT.matcher(text);
		while (matcher.find()) {
			count++;
		}
		pageCount = count;
	}

	/** Physical pages of the file. */
	public int countSinglePages() {
		return pageCount;
	}

	/** Screens in the current display mode: with 2 pages, screen 0 is page 0 alone and screen n is pages 2n-1 and 2n. */
	public int countPages() {
		if (displayPages == 2 && pageCount > 0) {
			return pageCount / 2 + 1;
		}
		return pageCount;
	}

	public int getDisplayPages() {
		return displayPages;
	}

	public void setDisplayPages(int pages) {
		displayPages = pages == 2 ? 2 : 1;
	}

	/** First and last single page shown on a screen. */
	private int[] pagesOf(int screen) {
		if (displayPages == 2 && screen > 0) {
			int first = screen * 2 - 1;
			return new int[] { first, Math.min(first + 1, pageCount - 1) };
		}
		return new int[] { screen, screen };
	}

	/** Size of a screen in points. */
	public synchronized Point getPageSize(int screen) {
		int[] pages = pagesOf(screen);
		// Always A4 per page, unlike MuPDF, which gives each page's real size.
		return new Point(PAGE_WIDTH * (pages[1] - pages[0] + 1), PAGE_HEIGHT);
	}

	/** Draws a screen as plain white pages, each framed and showing its 1-based number. */
	public synchronized Bitmap drawPage(int screen, int width, int height) {
		int[] pages = pagesOf(screen);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int count = pages[1] - pages[0] + 1;
		float pageWidth = (float) width / count;
		for (int i = 0; i < count; i++) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.DKGRAY);
			paint.setStrokeWidth(Math.max(1f, height / 200f));
			canvas.drawRect(i * pageWidth, 0, (i + 1) * pageWidth - 1, height - 1, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setTextSize(height / 8f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(String.valueOf(pages[0] + i + 1), i * pageWidth + pageWidth / 2, height / 2f, paint);
		}
		return bitmap;
	}
}
