/*
 * Checks Levenshtein.distance on known pairs, on an empty string at either side, and on equal
 * strings.
 */
package ch.usi.inf.reveal.libra.intellij.data

import org.junit.Assert.assertEquals
import org.junit.Test

class LevenshteinTest {

  @Test def distanceCountsTheFewestEdits(): Unit = {
    // k→s, e→i and an inserted g make 3 edits.
    assertEquals(3, Levenshtein.distance("kitten", "sitting"))
    // Deleting f and appending n make 2 edits.
    assertEquals(2, Levenshtein.distance("flaw", "lawn"))
    assertEquals(3, Levenshtein.distance("", "abc"))
    assertEquals(3, Levenshtein.distance("abc", ""))
    assertEquals(0, Levenshtein.distance("same", "same"))
  }
}
