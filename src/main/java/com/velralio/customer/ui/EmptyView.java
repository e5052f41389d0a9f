/*
 * Shows an empty-state panel: an image, a hint text and an optional row of one or two buttons.
 * Every constructor leads to init, which first inflates the layout_empty layout into this view and
 * looks up its children, then applies the EmptyView styled attributes to them. Button taps arrive
 * at onClick and are passed to the registered NavClickListener. The public setters change the
 * image, hint text and left-button visibility after construction.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;

/**
 * <p/>
 * 空View，只有图片加一段文字提示 With
 * <!--com.velralio.customer:btnAmount="0" -->
 * <!--com.velralio.customer:emptyHint="@string/no_support_coupon_hint" -->
 * <!--com.velralio.customer:emptyImgHint="@drawable/no_coupon" -->
 * <!--com.velralio.customer:leftBtnText="@string/got_it" -->
 * <!--com.velralio.customer:rightBtnText="@string/got_it" /> -->
 */
public class EmptyView extends LinearLayout implements View.OnClickListener {
    private ImageView emptyImgHint;// 空白视图的图片
    private TextView emptyTextHint;// 空白视图的文字提示

    /**
     * Row holding both buttons; its visibility is decided by the btnAmount attribute in init.
     */
    private View navigateLayout;
    private TextView emptyLeftBtn;// 空白视图的左按钮
    private TextView emptyRightBtn;// 空白视图的右按钮

    /**
     * Receiver of button taps; it stays null until setNavClickListener is called, and taps are
     * then ignored.
     */
    private NavClickListener clickListener;
    private Context mContext;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; mContext must be set before init because initView inflates
     * through it.
     */
    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    /**
     * init the EmptyView
     */
    private void init(AttributeSet attrs, int defStyle) {
        // 加载Layout
        initView();

        // load the styled attributes and set their properties
        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.EmptyView, defStyle, 0);

        // 设置图片
        Drawable imgDrawable = attributes
                .getDrawable(0);
        // Without an image attribute the ImageView keeps whatever the inflated layout gave it.
        if (imgDrawable != null) {
            setEmptyImageDrawable(imgDrawable);
        }

        // 设置空白文字说明
        emptyTextHint.setText(attributes
                .getString(1));

        // 设置按钮的样式及数量
        int btnAmount = attributes.getInt(2, 0);

        // Attribute index 2 picks the buttons: 1 shows only the left button with text from index
        // 3; 2 shows both with texts from indexes 3 and 4; 0 and any other value hide the whole
        // row. For example btnAmount="1" leaves the right button GONE and ignores rightBtnText.
        switch (btnAmount) {
            case 0:
                navigateLayout.setVisibility(View.GONE);
                break;
            case 1:
                navigateLayout.setVisibility(View.VISIBLE);
                emptyLeftBtn.setVisibility(View.VISIBLE);
                emptyRightBtn.setVisibility(View.GONE);
                emptyLeftBtn.setText(attributes
                        .getString(3));
                break;
            case 2:
                navigateLayout.setVisibility(View.VISIBLE);

                emptyLeftBtn.setVisibility(View.VISIBLE);
                emptyRightBtn.setVisibility(View.VISIBLE);

                emptyLeftBtn.setText(attributes
                        .getString(3));
                emptyRightBtn.setText(attributes
                        .getString(4));
                break;
            default:
                navigateLayout.setVisibility(View.GONE);
                break;

        }

        // Releases the TypedArray; it has to come after the last attribute read above.
        attributes.recycle();
    }

    /**
     * 设置空白背景
     */
    public void setEmptyImageDrawable(Drawable imgDrawable) {
        emptyImgHint.setImageDrawable(imgDrawable);
    }

    /**
     * 设置空白背景
     */
    public void setEmptyImageDrawable(int resId) {
        emptyImgHint.setImageResource(resId);
    }

    /**
     * Must run before any attribute is applied, because it assigns every child field that init and
     * the setters use.
     */
    private void initView() {
        View.inflate(mContext, R.layout.layout_empty, this);

        emptyImgHint = (ImageView) findViewById(R.id.iv_empty_img_hint);
        emptyTextHint = (TextView) findViewById(R.id.tv_empty_text_hint);
        navigateLayout = findViewById(R.id.ll_empty);

        emptyLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        emptyRightBtn = (TextView) findViewById(R.id.tv_right_btn);

        emptyLeftBtn.setOnClickListener(this);
        emptyRightBtn.setOnClickListener(this);
    }


    /**
     * One handler serves both buttons, told apart by view id; the listener's null check makes taps
     * harmless before a listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_btn: {
                if (clickListener != null) {
                    clickListener.leftBtnClicked();
                }
            }
            break;
            case R.id.tv_right_btn: {
                if (clickListener != null) {
                    clickListener.rightBtnClicked();
                }
            }
            break;
        }
    }

    /**
     * 注册按钮监听器
     */
    public void setNavClickListener(NavClickListener listener) {
        // Replaces any earlier listener; passing null silences both buttons.
        clickListener = listener;
    }

    public interface NavClickListener {
        public void leftBtnClicked();

        public void rightBtnClicked();
    }

    /**
     * initial text
     */
    public void setEmptyText(String emptyText) {
        emptyTextHint.setText(emptyText);
    }

    /**
     * initial text
     */
    public void setEmptyText(int resId) {
        // Resolves the string resource through the constructor's context before setting it.
        emptyTextHint.setText(mContext.getString(resId));
    }

    public void setLeftButtonVisible(boolean visible) {
        // Only the left button changes; the row's own visibility, set from btnAmount, is left as
        // it was.
        if (emptyLeftBtn != null) {
            if (visible) {
                emptyLeftBtn.setVisibility(VISIBLE);
            } else {
                emptyLeftBtn.setVisibility(GONE);
            }
        }
    }
}
