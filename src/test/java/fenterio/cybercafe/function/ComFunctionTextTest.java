package fenterio.cybercafe.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import fenterio.cybercafe.model.NewArticle;

/** comFunction's rules for the text users post and read, and for the times shown beside it. */
@RunWith(RobolectricTestRunner.class)
public class ComFunctionTextTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Ids, names and URLs the span listeners report. JUnit makes a new instance for each test, so
     * the list starts empty in every test.
     */
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void postedTextComesBackAsWritten() {
        // Mixes Chinese, ASCII, the "$$" marker that replies use, a literal backslash-u and a
        // surrogate pair. The round trip therefore covers text that looks like the encoding's own
        // syntax.
        String text = "今晚开黑 5v5 $$ \\u \uD83D\uDE00";
        String sent = comFunction.string2Unicode(text);

        // The whole sent string must be escapes of four lowercase hex digits. No raw "$$" or
        // backslash survives, so none can be mistaken for a mention marker or an escape.
        assertTrue(sent.matches("(\\\\u[0-9a-f]{4})+"));
        assertEquals(text, comFunction.decodeUnicode(sent));
        // An escape with fewer than four hex digits is left as written, neither decoded nor
        // dropped.
        assertEquals("plain \\u12 text", comFunction.decodeUnicode("plain \\u12 text"));
    }

    @Test
    public void aReplyShowsTheMentionThatOpensItsAuthor() {
        comFunction.OnCommentReplyAtClickListener listener = new comFunction.OnCommentReplyAtClickListener() {
            @Override
            public void setInfoClick(View v, String personId) {
                clicks.add(personId);
            }
        };
        // A stored reply is $$name$$id$$ followed by the escaped body. getRealComment must show it
        // as "@name " plus the decoded body, with a span that reports the id.
        CharSequence reply = comFunction.getRealComment(context, "$$小明$$1001$$" + comFunction.string2Unicode("说得好"), listener);

        assertEquals("@小明 说得好", reply.toString());
        clickAll((Spanned) reply);
        assertEquals("[1001]", clicks.toString());
        // Without the $$ prefix the text is only decoded, and no mention is added.
        assertEquals("直接评论", comFunction.getRealComment(context, comFunction.string2Unicode("直接评论"), listener).toString());
    }

    @Test
    public void anArticleLinksItsTopicsPeopleAndAddresses() {
        // Gson fills only the topic and link lists of the article, from JSON shaped like the
        // server's.
        NewArticle.ArticlesBean article = new Gson().fromJson("{\"topicList\":[{\"topicId\":\"7\",\"topicName\":\"开黑\"}],"
                + "\"linkList\":[{\"partyId\":\"1002\",\"nickname\":\"小红\"}]}", NewArticle.ArticlesBean.class);
        // Article content arrives escaped, like comment bodies, and keeps its #topic#, @name and
        // URL as plain text.
        String content = comFunction.string2Unicode("#开黑# 约 @小红 看 http://www.cafe.example/a 吧");

        CharSequence shown = comFunction.getRealArticleContent(context, content, article.getLinkList(), article.getTopicList(),
                new comFunction.OnCircleContentClickListener() {
                    @Override
                    public void setUrlClick(View v, String url) {
                        clicks.add(url);
                    }

                    @Override
                    public void setTopicClick(View v, String topicId, String topicName) {
                        clicks.add(topicId + topicName);
                    }

                    @Override
                    public void setInfoClick(View v, String personId) {
                        clicks.add(personId);
                    }
                });

        assertEquals("#开黑# 约 @小红 看 http://www.cafe.example/a 吧", shown.toString());
        clickAll((Spanned) shown);
        // The order follows position in the text: the topic first, then the mention, then the URL.
        // The topic callback's id and name are joined here, as "7开黑".
        assertEquals("[7开黑, 1002, http://www.cafe.example/a]", clicks.toString());
    }

    private void clickAll(Spanned text) {
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no order, so sorting by start offset makes the order of clicks fixed.
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        for (ClickableSpan span : spans) {
            // A bare View is enough, because these listeners record only the id or URL they are
            // given.
            span.onClick(new View(context));
        }
    }

    @Test
    public void articleTimesCountBackFromNow() {
        long now = System.currentTimeMillis();
        // Twenty seconds back reads as 刚刚, and a little over five minutes back reads as 5分钟前.
        assertEquals("刚刚", comFunction.circleTheDay(String.valueOf(now - 20 * 1000)));
        assertEquals("5分钟前", comFunction.circleTheDay(String.valueOf(now - 5 * 60 * 1000 - 1000)));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Setting 09:05 on the previous day gives a time that is yesterday whatever the hour now,
        // and it is shown as 昨天 with HH:mm.
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 5);
        assertEquals("昨天 09:05", comFunction.circleTheDay(String.valueOf(yesterday.getTimeInMillis())));

        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.YEAR, -2);
        // Times two years back show the date alone. The expected date is built with the same
        // pattern, so the check holds on any day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(earlier.getTime()),
                comFunction.circleTheDay(String.valueOf(earlier.getTimeInMillis())));
        // A value that is not a number of milliseconds comes back unchanged.
        assertEquals("3分钟前的评论", comFunction.circleTheDay("3分钟前的评论"));
    }

    @Test
    public void messageTimesShowTheDay() {
        // theDay takes yyyy-MM-dd HH:mm:ss strings, not milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar today = Calendar.getInstance();
        // 00:07 stays within today at any run time. Times from today show only HH:mm.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 7);
        assertEquals("00:07", comFunction.theDay(format.format(today.getTime())));

        // The previous day reads 昨天 with no time, unlike circleTheDay.
        today.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天", comFunction.theDay(format.format(today.getTime())));

        // Older days show only the date. timestamp drops the separators, so "2015-06-20 10:12:18"
        // becomes "20150620101218".
        assertEquals("2015-06-20", comFunction.theDay("2015-06-20 10:12:18"));
        assertEquals("20150620101218", comFunction.timestamp("2015-06-20 10:12:18"));
    }
}
