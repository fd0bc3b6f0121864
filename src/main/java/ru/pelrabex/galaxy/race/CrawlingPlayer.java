/*
 * Per-player crawl flag that AmphibianCrawl reads and sets by casting players.
 */
package ru.pelrabex.galaxy.race;

public interface CrawlingPlayer {

	boolean galaxy$isCrawling();

	void galaxy$setCrawling(boolean crawling);
}
