/*
 * Drives the tab bar two ways: through a real page of the embedded web app, reading the rendered
 * tabs with HtmlUnit after each click, and directly through the action and bar objects kept in the
 * session. The tabs helper flattens the form into one string, so each assertion pins both which
 * five tabs are visible and which one is active. Each click returns a new page, and the first test
 * always passes that page on to the next step.
 */
package com.taltalix.premia.common.commonimpl.tabimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltalix.premia.FacesSupport;
import com.taltalix.premia.WebAppSupport;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class TabbedBarTest {

	// the tabs shown, the active one in brackets
	private static String tabs(HtmlPage page) {
		List<String> tabs = new ArrayList<String>();
		// Walks every descendant of tabForm in document order, so the string keeps the rendered
		// order; only ids ending in ":tab" are counted, which leaves out the first, previous, next
		// and last controls.
		for (DomElement tab : page.getElementById("tabForm").getDomElementDescendants()) {
			if (tab.getId().endsWith(":tab")) {
				String text = tab.asNormalizedText();
				// The active tab is found by an exact match on the class attribute, so an element
				// with any further class would be listed without brackets.
				tabs.add("activeLink".equals(tab.getAttribute("class")) ? "[" + text + "]" : text);
			}
		}
		// List.toString gives "[a, b]", so an active first tab reads as "[[Document Setup], ...]".
		return tabs.toString();
	}

	private static HtmlPage click(HtmlPage page, String id) throws Exception {
		// JSF prefixes ids with the form id, so "next" is looked up as "tabForm:next"; the
		// returned page is the one loaded by the click.
		return page.getHtmlElementById("tabForm:" + id).click();
	}

	@Test
	public void tabsShowFiveAtATimeAndAClickMakesATabActive() throws Exception {
		WebAppSupport.start();
		WebClient browser = WebAppSupport.browser();
		HtmlPage page = browser.getPage(WebAppSupport.url + "/jsf/common/tabbedBar.jsf");
		assertEquals("[[Document Setup], Document Number, Document Number Range, Default Charges, Document ToDo List]", tabs(page));
		page = ((HtmlAnchor) page.getAnchorByText("Default Charges")).click();
		assertEquals("[Document Setup, Document Number, Document Number Range, [Default Charges], Document ToDo List]", tabs(page));
		// While the window starts at the first tab, the first span on the page carries the class
		// navigation_diabled.
		assertEquals("navigation_diabled", page.getElementsByTagName("span").get(0).getAttribute("class"));
		// Document Number Range is still listed as a tab but has no anchor on the page, so it
		// cannot be clicked.
		assertTrue(page.getAnchors().stream().noneMatch(anchor -> anchor.asNormalizedText().equals("Document Number Range")));

		// Paging moves the window by one tab while Default Charges stays active; seven tabs exist
		// in all, Document Setup to Document Reminder.
		page = click(page, "next");
		assertEquals("[Document Number, Document Number Range, [Default Charges], Document ToDo List, Medical History]", tabs(page));
		// After last, the window already ends at Document Reminder (tabs 3 to 7), so the following
		// next leaves it there.
		page = click(click(page, "last"), "next");
		assertEquals("[Document Number Range, [Default Charges], Document ToDo List, Medical History, Document Reminder]", tabs(page));
		page = click(page, "previous");
		assertEquals("[Document Number, Document Number Range, [Default Charges], Document ToDo List, Medical History]", tabs(page));
		page = click(page, "first");
		assertEquals("[Document Setup, Document Number, Document Number Range, [Default Charges], Document ToDo List]", tabs(page));
	}

	@Test
	public void callersDisableEnableAndCallTheNextEnabledTab() throws Exception {
		FacesSupport.newSession("tab-session");
		TabbedBarCompositeAction action = new TabbedBarCompositeAction();
		// Stored under the class name so that code looking the action up in the session finds this
		// same instance.
		FacesSupport.session.put("TabbedBarCompositeAction", action);
		TabbedBar bar = action.getTabbedBar();
		// Disabling returns null rather than a navigation outcome.
		assertNull(action.disableTab(4));
		assertTrue(bar.getTabById(4).isDisabled());
		assertEquals("TODOList", bar.callNextEnabledTab(2));
		assertEquals(5, bar.getTabClicked());
		action.enableTab(3);
		// Once tab 3 is enabled again it is the next one after 2, and it becomes the active tab.
		assertEquals("DocumentNumberRange", bar.callNextEnabledTab(2));
		assertEquals("activeLink", bar.getTabById(3).getStyleString());
		// A bar built without an action answers "_noaction".
		assertEquals("_noaction", new TabbedBar().tabAction());
	}
}
