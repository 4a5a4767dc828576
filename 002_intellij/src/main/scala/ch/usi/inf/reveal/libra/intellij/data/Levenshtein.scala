/*
 * Computes the edit distance between two strings by filling a full dynamic-programming table.
 */
package ch.usi.inf.reveal.libra.intellij.data

/**
  * Utility class to apply the Levenshtein algorithm.
  * (!) Dynamic programming solution.
  *
  */
object Levenshtein {

  def minimum(i1: Int, i2: Int, i3: Int) = math.min(math.min(i1, i2), i3)

  def distance(s1: String, s2: String): Int = {

    // Cell (j, i) holds the distance between the first j chars of s2 and the first i of s1, and
    // the edges count pure insertions.
    val dist = Array.tabulate(s2.length + 1, s1.length + 1) {
      case (j, 0) => j
      case (0, i) => i
      case (_, _) => 0
    }

    for (j <- 1 to s2.length; i <- 1 to s1.length)
      dist(j)(i) =
        if (s2(j - 1).equals(s1(i - 1))) dist(j - 1)(i - 1)
        else minimum(dist(j - 1)(i) + 1, dist(j)(i - 1) + 1, dist(j - 1)(i - 1) + 1)

    // For example, "kitten" and "sitting" give 3.
    dist(s2.length)(s1.length)
  }

}
