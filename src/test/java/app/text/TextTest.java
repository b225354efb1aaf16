/*
 * Checks CaseStyle's conversions of camel-case names and TypeToken's capture of the type argument
 * that an anonymous subclass declares.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TextTest {

    @Test
    public void caseStyleConvertsCamelCaseNames() {
        assertEquals("fooBar", CaseStyle.CamelCase.convert("FooBar"));
        assertEquals("FooBar", CaseStyle.PascalCase.convert("fooBar"));
        assertEquals("foo_bar_id", CaseStyle.SnakeCase.convert("FooBarId"));
        // Every capital letter starts a new word, so consecutive capitals split: ID becomes i_d.
        assertEquals("i_d", CaseStyle.SnakeCase.convert("ID"));
        assertEquals("foo-bar", CaseStyle.KebabCase.convert("fooBar"));
        assertEquals("", CaseStyle.KebabCase.convert(""));
    }

    @Test
    public void typeTokenCapturesTheSubclassTypeArgument() {
        // The empty anonymous body creates a subclass, and its generic superclass signature keeps
        // the full Map type for capturedType to read.
        ParameterizedType type = (ParameterizedType) new TypeToken<Map<String, List<Integer>>>() { }.capturedType;
        assertEquals(Map.class, type.getRawType());
        assertEquals(String.class, type.getActualTypeArguments()[0]);
    }
}
