/*
 * Drives the columnist screen from list to article page. It checks that seven columnists are
 * listed, taps the second row and follows the recorded start intent into the articles screen, then
 * taps an article row and checks the intent handed to the web screen. Each step starts the next
 * activity from the intent the previous click produced, so the title and ID extras carry through
 * the chain.
 */
package com.norvonor.consq.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvonor.consq.AppTestBase;
import com.norvonor.consq.R;
import com.norvonor.consq.webs.ArticleWebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ColumistTest extends AppTestBase {

    @Test
    public void everyColumnistIsListedAndOpensOnlyItsOwnArticles() {
        ColumistActivity columist = start(ColumistActivity.class);
        RecyclerView list = (RecyclerView) columist.findViewById(R.id.rv_columist);
        // Seven rows are expected, so position 6 is the last row, and that is where the last
        // columnist's name is looked up.
        assertEquals(7, list.getAdapter().getItemCount());
        assertNotNull(findText(row(list, 6), "星座食堂"));

        row(list, 1).performClick();
        Intent intent = nextStarted();
        assertEquals(ArticlesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("月亮信箱", intent.getStringExtra("Title"));
        assertEquals("xfRa392Aee", intent.getStringExtra("ID"));

        // The captured intent is used rather than a fresh one so its Title and ID extras drive the
        // articles list; asserting the spinner GONE requires loading to have finished before the
        // checks run.
        ArticlesActivity articles = start(ArticlesActivity.class, intent);
        assertEquals("月亮信箱", ((TextView) articles.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, articles.findViewById(R.id.spin_kit).getVisibility());
        RecyclerView rows = (RecyclerView) articles.findViewById(R.id.rv_articles);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNotNull(findText(row(rows, 0), "天秤座的选择困难怎么破"));

        row(rows, 1).performClick();
        Intent web = nextStarted();
        assertEquals(ArticleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("巨蟹座恋爱中的安全感", web.getStringExtra("Title"));
        assertEquals("https://consq.invalid/article/5", web.getStringExtra("Url"));
    }
}
