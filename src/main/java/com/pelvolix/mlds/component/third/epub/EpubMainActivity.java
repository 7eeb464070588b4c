/*
 * Shows an EPUB book in an Android activity and lets the reader page through it with a slider and
 * change text size and day/night colors. onCreate starts a background thread that restores the
 * navigator's saved state, opens the book from the intent path and reads its titles with epublib.
 * It then sends message 1 to mHandler, which on the main thread fills the title, page count and
 * slider, applies the saved colors and font size through setCSS and hides the loading layout.
 * SplitPanel fragments are added and removed through fragment transactions counted in panelCount,
 * and navigator state is written back to private preferences on every pause.
 */
package com.pelvolix.mlds.component.third.epub;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.MediaBaseActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import nl.siegmann.epublib.epub.EpubReader;

public class EpubMainActivity extends MediaBaseActivity  implements View.OnClickListener{

    /**
     * Intent extra key for the book's file path; the three keys after it are preference keys that
     * hold text color, background color and font size as strings.
     */
    public static final String BOOK_PATH_KEY = "path";
    public static final String SPIN_COLOR_VALUE = "spinColorValue";
    public static final String SPIN_BACKCOLOR_VALUE = "spinBackColorValue";
    public static final String FONT_SIZE_VALUE = "fontSizeValue";

    protected EpubNavigator navigator;
    /**
     * Index of the navigator book this activity drives, passed to openBook, changeCSS, setBookPage
     * and getBook.
     */
    protected int bookSelector;
    /**
     * Panels currently attached: addPanel and attachPanel raise it, detachPanel and both remove
     * methods lower it, and removePanel finishes the activity once it reaches zero.
     */
    protected int panelCount;
    /**
     * Eight CSS values by index: 0 text color, 1 background, 2 font type, 3 font size, 4 line
     * height, 5 align, 6 left margin, 7 right margin. It is allocated on the loading thread, so
     * the setters need that thread to have run first.
     */
    protected String[] settings;

    private ImageView back_btn;
    private TextView docNameText;
    private SeekBar pageSlider;

    private ImageView iv_open;
    private TextView pageNumber;
    /**
     * Page count of the loaded book, used as the denominator of the "page/size" label.
     */
    public int size;
    private String path;
    /**
     * Titles from the EPUB metadata; stays null if the title read throws.
     */
    private List<String> titles;

    private EpubManipulator epubManipulator;
    private PopupWindow popupWindow;
    /**
     * Activity-private preferences, assigned on the loading thread and read later by the handler
     * and the display settings listener.
     */
    SharedPreferences preferences;

    private View loadingLayout;
    /**
     * Built during field initialisation on the main thread, so its callbacks run there: message 2
     * dismisses the loading dialog, and message 1 completes setup once the loading thread has set
     * its fields.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				loadDialog.loadDialogDismiss();
				break;

			case 1:
				try {
					// A null or empty title list throws here, and the catch just leaves the title
					// text as it was.
					docNameText.setText(titles.get(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
				epubManipulator = navigator.getBook()[bookSelector];
				// A null entry means the navigator has no book in this slot, so the user is told
				// the file can't be read and the activity closes.
				if (epubManipulator == null) {
					ToastUtils.show(EpubMainActivity.this, "不能读取改文件");
					EpubMainActivity.this.finish();
					loadingLayout.setVisibility(View.GONE);
					return false;
				}
				size = epubManipulator.getPageSize();
				pageNumber.setText("1/" + size);
				// Progress runs 0..size-1 for pages 1..size; with size 12 the max is 11, and
				// progress 4 shows "5/12".
				pageSlider.setMax(size - 1);
				pageSlider
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {

								// fromUser is not checked, so programmatic progress changes also
								// relabel and reload the page.
								pageNumber.setText((progress + 1) + "/" + size);

								// The progress value is used as a spine index, and the navigator
								// loads that spine element's path.
								navigator.setBookPage(
										epubManipulator.getSpineElementPath(progress),
										bookSelector);
							}
						});

				// Saved colors and font size are restored with defaults of black text on white at
				// 100, and one setCSS call then applies them together.
				setColor(preferences.getString(SPIN_COLOR_VALUE, "#000000"));
				pageNumber.setTextColor(Color.parseColor(preferences.getString(
						SPIN_COLOR_VALUE, "#000000")));
				setBackColor(preferences.getString(SPIN_BACKCOLOR_VALUE,
						"#ffffff"));
				setFontSize(preferences.getString(FONT_SIZE_VALUE, "100"));
				setCSS();

				// If no panel was added while loading, the navigator's views are loaded again.
				if (panelCount == 0) {
					SharedPreferences preferences = getPreferences(MODE_PRIVATE);
					navigator.loadViews(preferences);
				}
				// The settings button is wired only after loading, because its listener needs
				// preferences and settings.
				iv_open.setOnClickListener(EpubMainActivity.this);
				loadingLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			return false;
		}
	});

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epubmain);
        back_btn=(ImageView) this.findViewById(R.id.back_btn);
        docNameText=(TextView) this.findViewById(R.id.docNameText);
        iv_open=(ImageView) this.findViewById(R.id.iv_open);

        loadingLayout = this.findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);

        navigator = new EpubNavigator(2,this);
        // File reading and book opening happen off the main thread; every field the handler needs
        // is written before the message is sent.
        new Thread(new Runnable() {

            @Override
            public void run() {


                panelCount = 0;
                settings = new String[8];
                preferences = getPreferences(MODE_PRIVATE);
                loadState(preferences);
                navigator.loadViews(preferences);

                path = getIntent().getStringExtra(BOOK_PATH_KEY);
                navigator.openBook(path, bookSelector);

                FileInputStream titleStream = null;
                try {
                    titleStream = new FileInputStream(path);
                    // The file is parsed a second time with epublib only to get its titles; the
                    // stream is closed in finally even if parsing fails.
                    titles = new EpubReader().readEpub(titleStream).getMetadata().getTitles();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if (titleStream != null) {
                        try {
                            titleStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mHandler.sendEmptyMessage(1);
            }
        }).start();
        // These views are looked up after the thread starts, but the handler touches them only
        // when message 1 is processed on the main thread, after onCreate returns.
        back_btn.setOnClickListener(this);
        pageSlider=(SeekBar) this.findViewById(R.id.pageSlider);
        pageNumber = (TextView) this.findViewById(R.id.pageNumber);
        pageNumber.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Navigator state is written to the same private preferences that loadState reads on the
        // next start; commit writes synchronously.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        saveState(editor);
        editor.commit();
    }



    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Views are reloaded if no panel is attached; on RESULT_OK the returned path, stored under
        // the bpath string key, is opened in the current book slot.
        if (panelCount == 0) {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            navigator.loadViews(preferences);
        }
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra(getString(R.string.bpath));
            navigator.openBook(result, bookSelector);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fragment is added to MainLayout under its own tag; panelCount rises only if the
     * transaction doesn't throw.
     */
    public void addPanel(SplitPanel splitPanel) {
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.MainLayout, splitPanel, splitPanel.getTag());
            ft.commit();
            panelCount++;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void attachPanel(SplitPanel splitPanel) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.attach(splitPanel);
        ft.commit();
        panelCount++;
    }

    public void detachPanel(SplitPanel splitPanel) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(splitPanel);
        ft.commit();
        panelCount--;
    }

    public void removePanelWithoutClosing(SplitPanel splitPanel) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(splitPanel);
        ft.commit();
        panelCount--;
    }

    /**
     * Same as removePanelWithoutClosing, except the activity finishes once the last panel is gone.
     */
    public void removePanel(SplitPanel splitPanel) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(splitPanel);
        ft.commit();
        panelCount--;
        if (panelCount <= 0)
            finish();
    }

    /**
     * Exactly two languages go straight to parallel text with indexes 0 and 1; any other non-zero
     * count opens LanguageChooser with the book index and the list; none shows an error toast.
     */
    public void chooseLanguage(int book) {
        String[] languages = navigator.getLanguagesBook(book);
        if (languages.length == 2) {

            refreshLanguages(book, 0,1);
        } else if (languages.length > 0) {

            Bundle b = new Bundle();
            b.putInt(getString(R.string.tome), book);
            b.putStringArray(getString(R.string.lang), languages);
            LanguageChooser lc = new LanguageChooser();
            lc.setArguments(b);
            lc.show(getFragmentManager(), "");

        } else {

            errorMessage(getString(R.string.error_noOtherLanguages));
        }
    }

    public void refreshLanguages(int book, int left, int right){
        navigator.parallelText(book, left, right);
    }

    /**
     * Shows the loading dialog and hands the whole settings array to the navigator, whose callback
     * dismisses the dialog when the restyling is done.
     */
    public void setCSS(){
    	loadDialog.loadDialogShow();
        navigator.changeCSS(bookSelector, settings, new EpubNavigator.UiInterFace() {
			@Override
			public void afterUIContol() {
				loadDialog.loadDialogDismiss();
			}
		});
    }

    public void setBackColor(String backColor){
        settings[1] = backColor;
    }

    public void setColor(String color){
        settings[0] = color;
    }

    public void setFontType(String fontType){
        settings[2] = fontType;
    }

    public void setFontSize(String fontSize){
        settings[3] = fontSize;
    }

    public void setLineHeight(String lineHeight){
        // A null line height is ignored, so the previous value stays.
        if(lineHeight != null)
            settings[4] = lineHeight;
    }

    public void setAlign(String align){
        settings[5] = align;
    }

    public void setMarginLeft(String marginLeft){
        settings[6] = marginLeft;
    }

    public void setMarginRight(String marginRight){
        settings[7] = marginRight;
    }

    protected void changeViewsSize(float factor) {
        navigator.changeViewsSize(factor);
    }


    /**
     * Height is the measured height while width is the laid-out width; both are 0 before the first
     * layout pass.
     */
    public int getHeight() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.MainLayout);
        return ll.getMeasuredHeight();
    }

    public int getWidth() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.MainLayout);
        return ll.getWidth();
    }

    protected void saveState(SharedPreferences.Editor editor) {
        navigator.saveState(editor);
    }

    protected void loadState(SharedPreferences preferences) {
        navigator.loadState(preferences);
    }

    public void errorMessage(String Message) {

        Context appcontex = getApplicationContext();
        Toast toast = Toast.makeText(appcontex, Message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, not key repeats, is consumed and routed through playBack.
        if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            playBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Notifies the static EPUB callback if one is set, then finishes through ActivityUtils.
     */
    private void playBack(){
    	if (epubImpl != null) {
			epubImpl.playBack(this);
		}
		ActivityUtils.finishActivity(this);
    }

	/**
	 * Static, so it is shared by every instance of this activity and set from outside it.
	 */
	public static EPUBImpl epubImpl;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			playBack();
			break;
		case R.id.iv_open:
			showPop(view);
			break;
		}
	}

	/**
	 * A new popup with four display buttons is built on each tap and anchored below the tapped
	 * view.
	 */
	private void showPop(View v){
		//设置contentView
		LayoutInflater layoutInflater = LayoutInflater.from(EpubMainActivity.this);
		View popLayout = layoutInflater.inflate(R.layout.epub_pop_open,null);
		TextView tv_in_text = (TextView) popLayout.findViewById(R.id.tv_in_text);
		TextView tv_de_text = (TextView) popLayout.findViewById(R.id.tv_de_text);
		TextView tv_night_text = (TextView) popLayout.findViewById(R.id.tv_night_text);
		TextView tv_day_text = (TextView) popLayout.findViewById(R.id.tv_day_text);
		tv_in_text.setOnClickListener(new DisplaySettingsListener());
		tv_de_text.setOnClickListener(new DisplaySettingsListener());
		tv_night_text.setOnClickListener(new DisplaySettingsListener());
		tv_day_text.setOnClickListener(new DisplaySettingsListener());
		popupWindow = new PopupWindow(popLayout,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setFocusable(true);
		// A background drawable is set together with outside-touchable so taps outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}else{
			popupWindow.showAsDropDown(v);
		}
	}

	/**
	 * Reads the current font size from preferences, changes it in steps of 20 or switches the
	 * color scheme, then persists the new values.
	 */
	class DisplaySettingsListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			SharedPreferences.Editor editor = preferences.edit();
			// From the default 100, increases go 120, 140, 160, 180 and then stop with a toast;
			// decreases go 80, 60 and then stop.
			int oldinsetSize = Integer.valueOf(preferences.getString(FONT_SIZE_VALUE, "100"));
			switch (view.getId()) {
			case R.id.tv_in_text:
				if(oldinsetSize == 180){
					Toast.makeText(getApplicationContext(),"字体已放大到最大", Toast.LENGTH_SHORT).show();
					return;
				}
				int newinsetSize = oldinsetSize + 20;
				editor.putString(FONT_SIZE_VALUE, "" + newinsetSize);
				setFontSize(""+newinsetSize);
				setCSS();
				break;
			case R.id.tv_de_text:
				if(oldinsetSize == 60){
					Toast.makeText(getApplicationContext(),"字体已缩小到最小", Toast.LENGTH_SHORT).show();
					return;
				}
				int newdesetSize = oldinsetSize - 20;
				editor.putString(FONT_SIZE_VALUE, "" + newdesetSize);
				setFontSize(""+newdesetSize);
				setCSS();
				break;
			case R.id.tv_night_text:
				// Night mode uses white text and a white page number on a black background; day
				// mode reverses it.
				pageNumber.setTextColor(Color.WHITE);
				setColor(getString(R.string.white_rgb));
				setBackColor(getString(R.string.black_rgb));
				setCSS();
				editor.putString(SPIN_COLOR_VALUE, getString(R.string.white_rgb));
				editor.putString(SPIN_BACKCOLOR_VALUE, getString(R.string.black_rgb));
				popupWindow.dismiss();
				break;
			case R.id.tv_day_text:
				pageNumber.setTextColor(Color.BLACK);
				setColor(getString(R.string.black_rgb));
				setBackColor(getString(R.string.white_rgb));
				setCSS();
				editor.putString(SPIN_COLOR_VALUE, getString(R.string.black_rgb));
				editor.putString(SPIN_BACKCOLOR_VALUE, getString(R.string.white_rgb));
				popupWindow.dismiss();
				break;
			}
			// Size buttons leave the popup open so they can be tapped again, while color buttons
			// close it; either way the edits are committed here.
			editor.commit();
		}
	}


	public SeekBar getPageSlider(){

        return pageSlider;
	}
	public TextView getPageNumber(){
        return pageNumber;
	}


	/**
	 * Current wall-clock time in whole seconds since the epoch.
	 */
	@Override
	public long getInTime() {
		return System.currentTimeMillis()/1000;
	}


	/**
	 * For the MediaBaseActivity contract, progress is always reported as 0, with no play bean and
	 * position 0 below.
	 */
	@Override
	public float getProgress() {
		return 0;
	}

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return null;
	}


	@Override
	public int getVideoViewCurrentPosition() {
		return 0;
	}

}
