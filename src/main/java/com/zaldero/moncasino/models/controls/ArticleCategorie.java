/*
 * Three category values stored on each article list item.
 */
package com.zaldero.moncasino.models.controls;

import com.a4s.sdk.plugins.annotations.UseA4S;

@UseA4S
public enum ArticleCategorie {
    None,
    Casino,
    MainGagnante
}
