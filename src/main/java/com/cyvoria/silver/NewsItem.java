package com.cyvoria.silver;

/**
 * An entry of SilverApplication.newsArr. Nothing in the app reads a member of it yet.
 */
public class NewsItem {
}
