/*
 * Parses quiz questions from an asset text file and maps each question's number to drawable
 * resources and a border color. parse builds a question from an empty line, a title, four answers,
 * one comment line after the correct answer, and a color line; the index it stores drives the
 * resource names used by images and getBackgroud.
 */
package com.ralrefen.bean

import android.graphics.Color
import com.ralrefen.App
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern

data class Mondai constructor(var index: Int = 0,
                              var title: String = "",
                              val ans: ArrayList<String> = ArrayList(),
                              var correct: Int = 0,
                              var comment: String = "",
                              var color: String = "",
                              private var lives: Int = 200) {
    companion object {
        val PAT_TITLE = "\\s*Q\\d\\..*"
        /**
         * Group 1 captures everything after the leading letter, so the answer text keeps any space
         * that followed the letter.
         */
        val PAT_ANS = "\\s*[A|B|C|D](.*)"
        val PAT_CORRECT = "\\s*[A|B|C|D](恭喜你进入下一题)"
        val PAT_COLOR = "\\s*#[0-9|a-f]{6}"
        val PAT_ANS_IMAGE = "q%d_%s"

        fun parse(filename: String) : ArrayList<Mondai> {
            val mondai_list = ArrayList<Mondai>()

            var line_no = 0;
            val reader = BufferedReader(InputStreamReader( App.inst.assets.open(filename)))
            while (true) {
                line_no ++
                val line = reader.readLine()
                if (line == null) break
                if (!line.isEmpty()) continue  // an empty line starts a question

                val m = Mondai()
                mondai_list.add(m)
                m.index = line_no  // line_no is the starting point of the title

                m.title = reader.nextLine()
                for (i in 0..3) {   // 四个答案，正确答案后跟一段注解，最后是颜色
                    val ans = reader.nextLine()
                    val ansMatcher = Pattern.compile(PAT_ANS).matcher(ans)
                    if (ansMatcher.find()) {
                        m.ans.add(ansMatcher.group(1))
                    } else {
                        m.ans.add(ans)
                    }

                    val correctRegex = Regex(PAT_CORRECT)
                    // matches needs the whole line to fit the pattern, so only the line carrying
                    // that exact text pulls in a comment line; if several lines fit, the last one
                    // sets correct and comment.
                    if (correctRegex.matches(ans)) {
                        m.comment = reader.nextLine()  //注意：只能有一个注解的地方
                        m.correct = i
                    }
                }
                m.color = reader.nextLine()
            }
            reader.close()
            return mondai_list
        }
    }  // end of companion

    fun images(ansIndex: Int): Int {
        // 'a' plus the index gives the letter, so index 5 with ansIndex 2 becomes the name q5_c;
        // getIdentifier returns 0 when no such drawable exists.
        var ans_img = 'a' + ansIndex

        return App.inst.resources.getIdentifier(
            String.format(PAT_ANS_IMAGE, index, ans_img),
            "drawable", App.inst.packageName)
    }
    fun borderColor() : Int {
        // parseColor throws IllegalArgumentException for a string it cannot read, such as an empty
        // color.
        return Color.parseColor(color)
    }
    fun getBackgroud() : Int {
        return App.inst.resources.getIdentifier(
            String.format("q%d_bj", index), "drawable", App.inst.packageName)
    }
    fun answChar(inx: Int): Char {
        return 'A'+inx
    }

    /**
     * spare sets lives to Int.MAX_VALUE, so after it hasLives stays true through practically any
     * number of die calls.
     */
    fun hasLives(): Boolean { return lives > 0 }
    fun die() { --lives}
    fun spare() {lives = Int.MAX_VALUE}
}

fun BufferedReader.nextLine(): String {
    // Returns the trimmed line, or an empty string at end of input, so parse gets "" rather than
    // null from these reads.
    return this.readLine()?.trim() ?: ""
}
