/*
 * Renders a list of answer entries, each a row with an optional picture and text that may contain
 * tappable links. setData installs the list, and getView picks a row class from the first image's
 * location: the image goes above the text for imgLocation 0 and below it otherwise. getView then
 * hands the entity to setDataToView, which loads the first image's thumbnail, wires a tap on it to
 * open the full image, and splits the answer on "##" into plain and clickable segments. The
 * listener from addItemListener is captured by each clickable span when the span is built, so it
 * should be set before rows are bound.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.activity.OnlineChattingPhotosActivity;
import com.velralio.customer.entity.AnswerItemEntity;
import com.velralio.customer.entity.ImgDetailEntity;
import com.velralio.customer.entity.RichTextEntity;
import com.velralio.customer.ui.CustomLinkMovementMethod;
import com.velralio.customer.ui.CustomizedClickableSpan;
import com.velralio.customer.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapter extends BaseAdapter {

	private Context mContext;

	private List<AnswerItemEntity> answersList;

	/**
	 * Shared by every row: the placeholder shows while loading and for an empty URL, images
	 * stretch to fill the view, and results are cached in memory and on disk.
	 */
	private final DisplayImageOptions options;

	private OnlineChattingAdapter.ItemClickListener itemListener;

	public AnswerListAdapter(Context context) {
		this.mContext = context;
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_chatting_image)
				.showImageOnLoading(R.drawable.default_chatting_image)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * A null or empty list is ignored, so the rows already shown stay; otherwise the list is kept
	 * by reference and the view refreshes.
	 */
	public void setData(List<AnswerItemEntity> answersList) {
		if (answersList == null || answersList.size() < 1) {
			return;
		}
		this.answersList = answersList;
		notifyDataSetChanged();
	}

	public void addItemListener(OnlineChattingAdapter.ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		return answersList == null ? 0 : answersList.size();
	}

	@Override
	public Object getItem(int position) {
		return answersList == null ? null : answersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AnswerItemEntity answerItemEntity = answersList.get(position);
		// -1 marks an entry with no image. Only the first image's location counts, and -1 or any
		// value other than 0 leads to the bottom layout.
		int imgLocation = -1;
		if (answerItemEntity.imgDetailList != null
				&& answerItemEntity.imgDetailList.size() > 0) {
			ImgDetailEntity imgDetailEntity = answerItemEntity.imgDetailList
					.get(0);
			imgLocation = imgDetailEntity.imgLocation;
		}
		// A recycled view is kept only if it is an AnswerItemView with the layout this item needs;
		// anything else is dropped and a fresh row is built.
		if (convertView instanceof AnswerItemView && answerItemEntity != null
				&& (convertView instanceof AnswerItemTopView) == (imgLocation == 0)) {

		} else {
			convertView = null;
		}

		if (convertView == null) {
			// A new row picks its layout from imgLocation; a recycled Top or Bottom view already
			// matches the image position.
			if (imgLocation == 0) {// 图片的位置放在text上面
				convertView = new AnswerItemTopView(mContext);
			} else {// 图片的位置放在text下面
				convertView = new AnswerItemBottomView(mContext);
			}
		} else if (convertView instanceof AnswerItemTopView) {
			convertView = (AnswerItemTopView) convertView;
		} else { // 图片的位置放在text下面
			convertView = (AnswerItemBottomView) convertView;
		}

		((AnswerItemView) convertView).setDataToView(answerItemEntity,
				position);

		return convertView;

	}

	/**
	 * Base row. Subclasses inflate their layout into it and then call initView, which must run
	 * before setDataToView because that method uses the two child views initView looks up.
	 */
	class AnswerItemView extends LinearLayout {

		public TextView mTvAnswerView;
		public ImageView mIvAnswerPhoto;

		public AnswerItemView(Context context) {
			super(context);
		}

		protected void initView() {
			mTvAnswerView = (TextView) findViewById(R.id.tv_item_answer);
			mIvAnswerPhoto = (ImageView) findViewById(R.id.iv_item_answer);
		}

		public void setDataToView(AnswerItemEntity answerEntity,
				final int position) {
			if (answerEntity != null) {
				if (answerEntity.imgDetailList != null
						&& answerEntity.imgDetailList.size() > 0) {
					ImgDetailEntity imgDetailEntity = answerEntity.imgDetailList
							.get(0);
					final String mImageUrl = imgDetailEntity.maxImgUrl;
					final String mMinImgUrl = imgDetailEntity.minImgUrl;

					// The list shows the smaller thumbnail URL; the full-size URL is only passed
					// on when the picture is tapped.
					ImageLoader.getInstance().displayImage(mMinImgUrl, mIvAnswerPhoto, options);
							
					mIvAnswerPhoto.setVisibility(VISIBLE);

					this.initClickEvent(mImageUrl);

				} else {
					// Clearing the drawable means a recycled row keeps no picture from the entry
					// it showed before.
					mIvAnswerPhoto.setVisibility(GONE);
					Drawable photoDrawable = null;
					mIvAnswerPhoto.setImageDrawable(photoDrawable);
				}

				String ans = answerEntity.answer;
				if (StringUtils.isEmpty(ans)) {
					mTvAnswerView.setVisibility(GONE);
					mTvAnswerView.setText("");

				} else {
					mTvAnswerView.setVisibility(VISIBLE);
					// A segment counts as rich text only if it splits on "&&" into at least three
					// parts; its index is its position in the "##" split.
					List<RichTextEntity> richTextEntitys = this.analyseRichText(ans.trim());
					// Cleared first because the loop below builds the text with append, which
					// would otherwise add to the recycled row's old text.
					mTvAnswerView.setText("");
					if (richTextEntitys != null && richTextEntitys.size() > 0) {
						// Example: "Hi ##Refund&&2&&abc## bye" splits into "Hi ", "Refund&&2&&abc"
						// and " bye". The middle part becomes a blue clickable "Refund", so the
						// view shows "Hi Refund bye" without the delimiters.
						String[] currAnswerSpit = ans.split("##");
						for(int i=0; i< currAnswerSpit.length; i++){
							RichTextEntity richTextEntity = fineRichText(richTextEntitys, i);
							if (richTextEntity == null) {
								mTvAnswerView.append(currAnswerSpit[i]);
							} else {
								SpannableStringBuilder ssbReply = this
										.formatRichText(richTextEntity);
								mTvAnswerView.append(ssbReply);
							}
						}
						// Without a link movement method the clickable spans would not receive
						// taps; this one is given the two color resources.
						mTvAnswerView
								.setMovementMethod(new CustomLinkMovementMethod(
										mContext.getResources().getColor(R.color.common_blue),
										mContext.getResources().getColor(R.color.common_dark_gray)));
					} else {
						// No segment qualified, so the answer is shown as plain trimmed text with
						// any "##" left in place.
						mTvAnswerView.setText(answerEntity.answer.trim());
					}

				}
			}
		}

		/**
		 * The listener is replaced on each bind so a recycled row opens the image of its current
		 * entry; the full-size URL goes out under the "imageUrl" extra.
		 */
		private void initClickEvent(final String mImageUrl) {
			mIvAnswerPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							OnlineChattingPhotosActivity.class);
					intent.putExtra("imageUrl", mImageUrl);
					mContext.startActivity(intent);
				}
			});

		}

		/**
		 * Linear search that returns the first entity whose index matches the segment number, or
		 * null if none does.
		 */
		private RichTextEntity fineRichText(List<RichTextEntity> richTextEntitys,
				int i) {
			if (richTextEntitys != null && richTextEntitys.size() > 0) {
				for(RichTextEntity richTextEntity : richTextEntitys){
					if(richTextEntity.index == i){
						return richTextEntity;
					}
				}
			}
			return null;
		}

		/**
		 * Colors the whole segment text and attaches a clickable span carrying the entity and the
		 * current item listener; empty text yields an empty builder with no spans.
		 */
		private SpannableStringBuilder formatRichText(
				RichTextEntity richTextEntity) {
			SpannableStringBuilder ssbReply;
			String sourceString = richTextEntity.richText;
			if (StringUtils.isEmpty(sourceString)) {
				ssbReply = new SpannableStringBuilder("");
			} else {
				ssbReply = new SpannableStringBuilder(sourceString);
				ssbReply.setSpan(
						new ForegroundColorSpan(Color.parseColor("#4499ff")), 0,
						sourceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ClickableSpan clickSpan = new CustomizedClickableSpan(mContext,
						richTextEntity, itemListener);
				ssbReply.setSpan(clickSpan, 0, sourceString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return ssbReply;
		}

		/**
		 * Returns null for an empty answer. Otherwise it returns a list, possibly empty, with one
		 * entity per qualifying segment; segments that give fewer than three "&&" parts are
		 * skipped.
		 */
		private List<RichTextEntity> analyseRichText(String answer) {
			List<RichTextEntity> richTextList = null;
			if(!StringUtils.isEmpty(answer)){
				richTextList = new ArrayList<RichTextEntity>();
				String[] richTexts = answer.split("##");
				for(int i=0; i< richTexts.length;i++){
					RichTextEntity richTextEntity = new RichTextEntity();
					// Segment format is "text&&type&&key", e.g. "Refund&&2&&abc" gives text
					// "Refund", type "2", key "abc".
					if(richTexts[i].contains("&&")){
						String [] split = richTexts[i].trim().split("&&");
						// Parts past the third are ignored, so "a&&b&&c&&d" keeps only a, b and c.
						if(split.length >2){
							richTextEntity.richText = split[0].trim();
							richTextEntity.type = split[1].trim();
							richTextEntity.key = split[2].trim();
							richTextEntity.index = i;
							richTextList.add(richTextEntity);
						}
					}
				}
			}
			return richTextList;
		}
	}

	/**
	 * Row whose layout puts the picture above the text; getView uses it when imgLocation is 0.
	 */
	class AnswerItemTopView extends AnswerItemView {
		public AnswerItemTopView(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.item_chatting_msg_answer_top, this);
			initView();
		}
	}

	/**
	 * Row whose layout puts the picture below the text; getView uses it for any other imgLocation.
	 */
	class AnswerItemBottomView extends AnswerItemView {
		public AnswerItemBottomView(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.item_chatting_msg_answer_bottom, this);
			initView();
		}

	}

	/**
	 * Row inflated from item_chatting_msg_answer_text and set up through initView like the other
	 * two rows.
	 */
	class AnswerItemTopText extends AnswerItemView {
		public AnswerItemTopText(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.item_chatting_msg_answer_text, this);
			initView();
		}

	}

}
