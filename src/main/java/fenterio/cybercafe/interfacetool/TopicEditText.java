/*
 * Edit text that inserts topic objects as coloured text and keeps them in step with later edits.
 * insertTopic writes the object's pre rule, content and suf rule at the cursor, or at the start
 * when that mode is on. It covers that text with a colour span and records the object and the span
 * at the same index of two parallel lists. After every text change, the watcher drops each object
 * whose span is gone or whose covered text no longer matches.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.TopicObject;

/**
 * 可插入话题(#话题#)和@对象(@昵称 )的输入框：插入的对象以主色显示并记在 getTopicList() 中，
 * 其文字被改动或删除时从列表中去掉
 */
public class TopicEditText extends AppCompatEditText {
    /**
     * Parallel to spanList: entry i here belongs to span i there, and every add and remove changes
     * both lists.
     */
    private final List<TopicObject> topicList = new ArrayList<>();
    private final List<ForegroundColorSpan> spanList = new ArrayList<>();
    private boolean spanMustInFirst = false;
    /**
     * Supplies the colour in insertTopic. setContext replaces it, apart from the view's own
     * getContext().
     */
    private Context context;

    public TopicEditText(Context context) {
        this(context, null);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dropBrokenTopics(s);
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 为 true 时插入的对象总放在最前面（回复时的@对象）
     */
    public void setSpanMustInFirst(boolean spanMustInFirst) {
        this.spanMustInFirst = spanMustInFirst;
    }

    public List<TopicObject> getTopicList() {
        // Returns the live list itself, so callers see objects that are dropped later.
        return topicList;
    }

    public void insertTopic(TopicObject topic) {
        String text = topic.getPreRule() + topic.getContent() + topic.getSufRule();
        Editable editable = getText();
        // A negative selection start, which occurs when there is no cursor, is clamped to 0.
        int start = spanMustInFirst ? 0 : Math.max(getSelectionStart(), 0);
        // Inserting fires the watcher before the new object is recorded, so only the existing
        // objects are checked at that point.
        editable.insert(start, text);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.zhu_se));
        // Exclusive at both ends, so text typed right beside the object is not coloured. For
        // example, "#abc#" inserted at 2 spans 2 to 7, and the cursor then moves to 7.
        editable.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        topicList.add(topic);
        spanList.add(span);
        setSelection(start + text.length());
    }

    /**
     * 清空输入框：文字及其中的话题
     */
    public void cleanTopic() {
        // The lists are cleared after setText, so no entry is left whose span is no longer in the
        // text.
        setText("");
        topicList.clear();
        spanList.clear();
    }

    /**
     * 显示或收起输入法
     */
    public void setInputVisibility(boolean visible) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            requestFocus();
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void dropBrokenTopics(Editable editable) {
        // Walks backwards so that removing entry i does not shift entries that are still to be
        // checked.
        for (int i = topicList.size() - 1; i >= 0; i--) {
            TopicObject topic = topicList.get(i);
            ForegroundColorSpan span = spanList.get(i);
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            String text = topic.getPreRule() + topic.getContent() + topic.getSufRule();
            // A span start of -1 means the span is no longer in the text. Otherwise the covered
            // text must still equal the whole inserted string, so deleting one letter of "#abc#"
            // drops the object and its colour.
            if (start < 0 || !editable.subSequence(start, end).toString().equals(text)) {
                editable.removeSpan(span);
                topicList.remove(i);
                spanList.remove(i);
            }
        }
    }
}
