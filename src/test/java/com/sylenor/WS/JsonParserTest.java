/*
 * Checks how JsonParser.parseJson fills a bean's public fields from a JSONObject. It matches keys
 * to field names in any case, converts values by field type, fills nested beans and skips values
 * of the wrong type.
 */
package com.sylenor.WS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * One public field for each kind the parser is tested on: int, double, boolean, String, a List and
 * a nested class.
 */
class Bean {
    public int count;
    public double ratio;
    public boolean active;
    public String name;
    public List<Integer> ids;
    public Inner inner;

    public static class Inner {
        public String name;
    }
}

public class JsonParserTest {

    @Test
    public void fillsEachTypedFieldByNameInAnyCase() throws Exception {
        // COUNT and Ratio reach count and ratio despite their case; other has no field and is
        // ignored.
        Bean bean = (Bean) JsonParser.parseJson(new JSONObject(
                "{\"COUNT\": 3, \"Ratio\": 1.5, \"active\": true, \"name\": \"News\", \"ids\": [4, 5], \"other\": 1}"),
                new Bean());
        assertEquals(3, bean.count);
        assertEquals(1.5, bean.ratio, 0);
        assertTrue(bean.active);
        assertEquals("News", bean.name);
        assertEquals(Arrays.asList(4, 5), bean.ids);
    }

    @Test
    public void aNestedObjectFillsANewBeanOfTheFieldsType() throws Exception {
        Bean bean = (Bean) JsonParser.parseJson(new JSONObject("{\"inner\": {\"Name\": \"Sub\"}, \"name\": \"News\"}"), new Bean());
        assertEquals("Sub", bean.inner.name);
        assertEquals("News", bean.name);
    }

    @Test
    public void aStringForAFieldOfAnotherTypeIsSkipped() throws Exception {
        Bean bean = (Bean) JsonParser.parseJson(new JSONObject("{\"count\": \"three\", \"name\": \"News\"}"), new Bean());
        // The int keeps its default 0, and the next field is still filled.
        assertEquals(0, bean.count);
        assertEquals("News", bean.name);
    }
}
