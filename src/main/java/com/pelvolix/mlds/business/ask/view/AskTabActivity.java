/*
 * Hosts the ask screen's radio group and swaps the content area between the waiting, solved and
 * my-questions fragments through RadioGroupFragmentManager. One checked-change listener creates
 * each fragment on its first selection, records it as currentFragment along with its tab index,
 * then passes it to switchFragments; the third button opens AskQuestionsSearchActivity instead.
 * initUi clicks the child at the static fragmentPosition to show the first tab. On every onResume
 * the remembered tab is clicked again, or, when the static intoMyQuestion flag is 1, the screen
 * jumps to the my-questions tab and asks that fragment for page 1.
 */
package com.pelvolix.mlds.business.ask.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

@SuppressLint("ResourceAsColor")
public class AskTabActivity extends BaseActivity {

    private View baseView;

    private RadioGroup mRgHost;

    private RadioGroupFragmentManager manager;

    private Fragment currentFragment;

    /**
     * 等待回答
     */
    private Fragment waitReplyFragment;

    /**
     * 已解决
     */
    private Fragment completeFragment;

    /**
     * 我的问题
     */
    private Fragment myQuestionFragment;

    /**
     * Tab last chosen in the group, 0, 1 or 3 and never 2, because the third button opens another
     * screen and leaves it unchanged; onResume clicks this child again.
     */
    private int index = 0;

    /**
     * Child index clicked once in initUi to choose the opening tab; being static, it is shared by
     * every instance of this activity.
     */
    public static int fragmentPosition = 0;

    /**
     * Set to 1 elsewhere so that the next onResume opens the my-questions tab;
     * intoMyQuestionFragemt resets it to 0, so the jump happens once.
     */
    public static int intoMyQuestion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this, R.layout.ask_fragment_mian);
        setContentView(baseView);
        initUi();
    }

    private void initUi() {
        manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.ask_tab_content);
        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        index = 0;
                        if (waitReplyFragment == null) {
                            waitReplyFragment = new WaitingAnswerTabFragment();
                        }
                        setCurrentFragment(waitReplyFragment);
                        break;
                    case R.id.rb2:
                        index = 1;
                        if (completeFragment == null) {
                            completeFragment = new SolveAnswerTabFragment();
                        }
                        setCurrentFragment(completeFragment);
                        break;
                    case R.id.rb3:
                        // Neither index nor currentFragment changes here, so the switch below
                        // shows the previous tab's fragment again.
                        askQuestions(group);
                        break;
                    case R.id.rb4:
                        index = 3;
                        if (myQuestionFragment == null) {
                            myQuestionFragment = new MyQuestionTabFragment();
                        }
                        setCurrentFragment(myQuestionFragment);
                        break;

                }
                manager.switchFragments(currentFragment);
            }
        });
        mRgHost.getChildAt(fragmentPosition).performClick();
        ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_ask));
    }

    private void setCurrentFragment(Fragment myFragment) {
        currentFragment = myFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (intoMyQuestion == 1) {
            intoMyQuestionFragemt();
        } else {
            // After returning from the question screen, this clicks the tab that was open before
            // the third button was pressed.
            mRgHost.getChildAt(index).performClick();
        }
    }

    /*提问*/
    public void askQuestions(View v) {
        ActivityUtils.startActivity(this, AskQuestionsSearchActivity.class);
    }

    private void intoMyQuestionFragemt() {
        if (myQuestionFragment == null) {
            myQuestionFragment = new MyQuestionTabFragment();
        }
        index = 3;
        mRgHost.getChildAt(index).performClick();
        ((MyQuestionTabFragment) myQuestionFragment).setSelectIndex(1);
        intoMyQuestion = 0;
    }
}
