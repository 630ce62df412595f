/*
 * Shows one worker's profile, fetched by the id passed in the launching intent. onCreate wires the
 * views and listeners and keeps the content container hidden. onResume fetches the profile while
 * none is held; otherwise it only refreshes the phone line, since login state may have changed
 * while away, for example on the login screen. A successful fetch binds every field, reveals the
 * container and collapses a long subtitle to two lines with a fold toggle.
 */
package com.zallevik.ui.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.Worker;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.WorkInfoEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.ui.mine.LoginActivity;
import com.zallevik.util.DeviceUtil;
import com.zallevik.util.ImageUtils;

public class WorkerDetailActivity extends BaseActivity
{
    private View mContainer;
    private ImageView mHeadImage;
    private TextView mTvName;
    private TextView mTvWorkYear;
    private TextView mTvKind;
    private TextView mTvPhone;
    private TextView mTvSubtitle;
    private TextView mTvSubtitleControl;
    /**
     * True while the subtitle shows all its lines. It starts false, which matches the two-line
     * collapsed state.
     */
    private boolean mSubtitleUnfold;

    private int mWorkerId;
    /**
     * Null until a fetch succeeds; onResume uses it to decide between fetching and only refreshing
     * the contact text.
     */
    private Worker mWorkerInfo;

    public static void startWorkerDetailActivity(Context context, int workerId)
    {
        Intent intent = new Intent(context, WorkerDetailActivity.class);
        intent.putExtra("worker_id", workerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_detail);
        initView();
        setListener();
    }

    private void initView()
    {
        mContainer = findViewById(R.id.container);
        mContainer.setVisibility(View.GONE);
        mHeadImage = (ImageView) findViewById(R.id.head_image);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvWorkYear = (TextView) findViewById(R.id.tv_work_year);
        mTvKind = (TextView) findViewById(R.id.tv_kind);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        mTvSubtitleControl = (TextView) findViewById(R.id.tv_subtitle_control);

        // -1 is the fallback when the extra is absent, and getWorkerInfo treats it as an immediate
        // failure.
        mWorkerId = getIntent().getIntExtra("worker_id", -1);
    }

    private void setListener()
    {
        mTvSubtitleControl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                subtitleControl();
            }
        });

        mTvPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Login is checked on each click, so a user who logs in and comes back gets the
                // dialer on the next tap.
                if (!UserControler.getInstance(WorkerDetailActivity.this).isUserLogin())
                {
                    startActivity(new Intent(WorkerDetailActivity.this, LoginActivity.class));
                } else
                {
                    DeviceUtil.call(WorkerDetailActivity.this, mWorkerInfo.mobile);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mWorkerInfo == null)
        {
            getWorkerInfo();
        } else
        {
            setContactInfo(mWorkerInfo);
        }
    }

    private void getWorkerInfo()
    {
        // The loading page is shown before the id check, so a missing id goes straight from
        // loading to the fail page without any request.
        showLoadingPage(R.id.loading_layout);
        if (mWorkerId == -1)
        {
            showFailPage(R.id.loading_layout);
        } else
        {
            ServerApi.getWorkerInfo(mWorkerId, new OnResponseListener<WorkInfoEntity>()
            {
                @Override
                public void onSucceed(WorkInfoEntity entity)
                {
                    // A response with no data counts as a failure and leaves the container hidden.
                    if (entity.data != null)
                    {
                        mWorkerInfo = entity.data;
                        bindWorkerInfo(mWorkerInfo);
                        closeLoadingPage();
                    } else
                    {
                        showFailPage(R.id.loading_layout);
                    }
                }

                @Override
                public void onError(ServerError error)
                {
                    showFailPage(R.id.loading_layout, error.getMessage());
                }
            });
        }
    }

    private void bindWorkerInfo(Worker info)
    {
        ImageUtils.loadImage(info.pic, mHeadImage);
        // Logged-in users see the full name; others see it passed through DeviceUtil.hideName.
        // onResume does not rebind the name, only the contact line.
        mTvName.setText(
                UserControler.getInstance(this).isUserLogin() ? info.name : DeviceUtil.hideName(
                        info.name));
        mTvWorkYear.setText(getString(R.string.worker_work_year_text, info.workYear));
        mTvKind.setText(Html.fromHtml(getString(R.string.worker_work_kind_text, info.typeName)));
        setContactInfo(info);
        mTvSubtitle.setText(Html.fromHtml(getString(R.string.worker_subtitle, info.subtitle)));
        mContainer.setVisibility(View.VISIBLE);

        // The line count is known only after layout, so it is read in a pre-draw callback. The
        // callback unregisters itself and so runs once per bind.
        mTvSubtitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                mTvSubtitle.getViewTreeObserver().removeOnPreDrawListener(this);
                // For example, a subtitle that wraps to five lines is cut to two and the unfold
                // control appears. Two lines or fewer hide the control.
                if (mTvSubtitle.getLineCount() > 2)
                {
                    mTvSubtitle.setMaxLines(2);
                    mTvSubtitleControl.setText(R.string.subtitle_unfold);
                    mTvSubtitleControl.setVisibility(View.VISIBLE);
                } else
                {
                    mTvSubtitleControl.setVisibility(View.GONE);
                }
                // Returning true lets the current frame go on to draw.
                return true;
            }
        });
    }

    private void setContactInfo(Worker info)
    {
        // When the user is not logged in, a prompt string takes the place of the number.
        if (UserControler.getInstance(this).isUserLogin())
        {
            mTvPhone.setText(info.mobile);
        } else
        {
            mTvPhone.setText(Html.fromHtml(getString(R.string.phone_show_contact_logined)));
        }
    }

    @Override
    protected void onReload(Context context)
    {
        getWorkerInfo();
    }

    public void subtitleControl()
    {
        // Switches between two lines and Integer.MAX_VALUE, which lifts the line limit, and swaps
        // the control text to match.
        if (mSubtitleUnfold)
        {
            mTvSubtitle.setMaxLines(2);
            mTvSubtitleControl.setText(R.string.subtitle_unfold);
            mSubtitleUnfold = false;
        } else
        {
            mTvSubtitle.setMaxLines(Integer.MAX_VALUE);
            mTvSubtitleControl.setText(R.string.subtitle_fold);
            mSubtitleUnfold = true;
        }
    }
}
