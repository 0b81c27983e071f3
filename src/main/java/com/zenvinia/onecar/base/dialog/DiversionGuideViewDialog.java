/*
 * Builds a guide dialog with an optional banner image, a title, body text, a tappable item list
 * and up to two buttons, and reuses GuideViewDialog's show and dismiss. DialogBuilder.build passes
 * the inflated view to an AlertDialogFragment builder, fills it through bindInfo, and then stores
 * the created fragment. bindInfo writes into widgets that setupView looks up, so setupView must
 * have run first. Button taps report 1 or 2 to info.listener, and item taps report the item index
 * to info.listItemListener.
 */
package com.zenvinia.onecar.base.dialog;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.onecar.utils.ImageFetcherUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分流引导弹窗
 */
public class DiversionGuideViewDialog extends GuideViewDialog
{

    /**
     * Kept in a field because the item click listeners made in addItems read listItemListener from
     * it when a row is tapped.
     */
    private DiversionGuideDialogInfo info;
    private ImageView bannerImage;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;

    public DiversionGuideViewDialog(BusinessContext context, int type)
    {
        super(context,type);
    }

    @Override
    protected final View createView()
    {
        view = inflater.inflate(R.layout.guide_diversion_custom_view_dialog, null);
        return view;
    }

    @Override
    protected final void setupView(View view)
    {
        // Runs first so the base class has set titleText and itemGroup before this class finds its
        // own widgets.
        super.setupView(view);
        bannerImage = (ImageView) view.findViewById(R.id.guide_img_banner);
        contentText = (TextView) view.findViewById(R.id.guide_textview_content);
        leftButton = (TextView) view.findViewById(R.id.guide_btn_left);
        rightButton = (TextView) view.findViewById(R.id.guide_btn_right);
    }


    private void bindInfo(DiversionGuideDialogInfo info)
    {
        this.info = info;

        // title2 is passed to the image loader as the banner source; an empty value skips loading
        // entirely.
        if (!TextUtil.isEmpty(info.title2))
        {
            ImageFetcherUtil.getInstance().loadBitmap(context.getContext(), info.title2,
                    new ImageFetcherUtil.ImageLoadCallback() {

                        @Override
                        public final void onBitmapLoaded(Bitmap bitmap) {
                            if (bitmap != null)
                            {
                                bannerImage.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
        // Title and content are set unconditionally; a null value leaves the TextView empty.
        titleText.setText(info.title);
        contentText.setText(info.content);

        // The item group is made visible only when there is at least one item; otherwise it stays
        // as the layout sets it.
        if (info.items != null && info.items.length > 0)
        {
            addItems(info.items);
            itemGroup.setVisibility(View.VISIBLE);
        }

        // Each button is wired and shown only when its text is non-empty; left reports 1 and right
        // reports 2.
        if (!TextUtil.isEmpty(info.leftText))
        {
            leftButton.setText(info.leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.listener != null)
                    {
                        info.listener.onResult(1);
                    }
                }
            });
            leftButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtil.isEmpty(info.rightText))
        {
            rightButton.setText(info.rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.listener != null)
                    {
                        info.listener.onResult(2);
                    }
                }
            });
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private void addItems(String... items)
    {
        // Each item adds a row and then a divider, so 3 items add 6 children to itemGroup, the
        // last divider included.
        for (int x = 0, len = items.length; x < len; x++)
        {
            // A final copy of the loop index lets each row report its own position, starting at 0.
            final int i = x;
            View item = inflater.inflate(R.layout.guide_diversion_custom_view_item, null);

            TextView text = (TextView) item.findViewById(R.id.item_diversion_guide_textview);
            text.setText(formatText(items[i], 1.33f));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.listItemListener != null)
                    {
                        info.listItemListener.onItemClick(i);
                    }
                }
            });

            itemGroup.addView(item);

            //添加分割线
            View view = new View(context.getContext());
            view.setBackgroundColor(ResourcesHelper.getColor(context.getContext(), R.color.color_black_alpha_8));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourcesHelper.getDimensionPixelSize(context.getContext(),R.dimen.deliver_line_height));
            itemGroup.addView(view,params);
        }
    }

    /**
     * 富文本显示：去掉 {} 并放大其中的文字
     */
    private CharSequence formatText(String text,
                                    float size)
    {
        // [^}]* lets an opening brace sit inside a match, so in "{a{b}" only the outer braces are
        // removed.
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(text);

        // Matches are pushed in text order and popped last first, so each edit lands after every
        // offset still waiting to be used.
        Stack<Range> ranges = new Stack<Range>();
        while (matcher.find())
        {
            ranges.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        while (ranges.size() > 0)
        {
            Range range = ranges.pop();

            // Example: "ab{cd}e" matches at start 2, end 6; deleting index 2 gives "abcd}e", the
            // closing brace now sits at end minus 2 = 4, deleting it gives "abcde", and the span
            // covers 2 to 4, which is "cd".
            builder.delete(range.start, range.start + 1);
            builder.delete(range.end - 2, range.end - 1);
            builder.setSpan(new RelativeSizeSpan(1.33f), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    class Range
    {
        public final int start;
        public final int end;

        public Range(int start,
                     int end)
        {
            this.start = start;
            this.end = end;
        }
    }


    /**
     * builder
     */
    public static class DialogBuilder
    {
        private BusinessContext context;
        private DiversionGuideDialogInfo info;


        public DialogBuilder(BusinessContext context, DiversionGuideDialogInfo info)
        {
            this.context = context;
            this.info = info;
        }

        /**
         * The view is handed to the fragment builder and filled by bindInfo before create; the
         * fragment is not cancelable, and the base show does nothing until it is stored.
         */
        public final GuideViewDialog build()
        {
            DiversionGuideViewDialog dialog = new DiversionGuideViewDialog(context, info.dialogType);


            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context.getContext());
            //自定义View
            builder.setView(dialog.view).setCustomStyle().setCancelable(false);

            dialog.bindInfo(info);
            dialog.dialogFragment = builder.create();

            return dialog;
        }
    }
}
