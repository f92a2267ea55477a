/*
 * Walks every nested class of R except styleable, resolves each field name by type through
 * Resources.getIdentifier, and asserts that any id found equals the field's value.
 */
package com.cyreto.studentupzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Every resource the apk holds has the id that R.java gives it. */
public class ResourceIdsTest extends AppTest {

	@Test
	public void resourcesKeepTheIdsOfRJava() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			// Styleable fields hold attribute arrays and indexes rather than resource ids, so a
			// name lookup cannot match them.
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int id = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.cyreto.studentupzm");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					checked++;
				}
			}
		}
		// Requiring more than 1000 matches makes the test fail if the lookups stop finding
		// anything, instead of passing having checked nothing.
		assertTrue(checked > 1000);
	}
}
