/*
 * Runs one mhchem parser action chosen by classId, using the given LZMADecoder's fields as named
 * string buffers and boolean flags. Ids 0 to 7 each append input to one buffer, ids 8 to 20 build
 * MhchemItem values or recurse into MhchemParser.go with a fixed mode, ids 21 to 24 flush buffers
 * through MhchemParser.ceOutput, and the rest move a buffer or set a flag. Ids that only change
 * state return null.
 */
package me.quanebex.bettertext.latex.contrib


import org.tukaani.xz.lzma.LZMADecoder

class MhchemParserLambda24 (
  private val classId: Byte
) : Action {
  @Throws(MhchemException::class)
  override fun run(
    decoder: LZMADecoder,
    input: Any?,
    option: Any?
  ): Any? = when (classId.toInt()) {
    0 -> {
      // A null buffer counts as empty, so the first call starts the buffer with the input.
      decoder.reps = (decoder.reps as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    1 -> {
      decoder.state = (decoder.state as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    2 -> {
      decoder.isMatch = (decoder.isMatch as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    3 -> {
      decoder.isRep0Long = (decoder.isRep0Long as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    4 -> {
      decoder.distSlots = (decoder.distSlots as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    5 -> {
      decoder.distSpecial = (decoder.distSpecial as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    6 -> {
      decoder.literalDecoder = (decoder.literalDecoder as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    7 -> {
      decoder.rc = (decoder.rc as kotlin.String? ?: "") + (input as kotlin.String?)
      null
    }

    8 -> MhchemItem.Plain(option as kotlin.String)

    9 -> MhchemItem.Text(option as kotlin.String, input as kotlin.String)

    // Null or empty input yields null instead of an empty Raw item.
    10 -> (input as kotlin.String?)?.takeIf { it.length > 0 }
        ?.let { MhchemItem.Raw(it) }

    11 -> MhchemItem.Text("rm", input as kotlin.String? ?: "")

    12 -> MhchemParser.go(input as kotlin.String, "text")

    // The parsed text items are wrapped between literal brace items, giving a single list.
    13 -> listOf(MhchemItem.Raw("{")) + MhchemParser.go(input as kotlin.String, "text") +
        MhchemItem.Raw("}")

    14 -> MhchemParser.go(input as kotlin.String, "tex-math")

    15 -> MhchemParser.go(input as kotlin.String, "tex-math tight")

    16 -> {
      val bond = option as kotlin.String?
      val aString = if (!bond.isNullOrEmpty()) bond!! else input as kotlin.String
      MhchemItem.Bond(aString)
    }

    // Only the first character of a string input, or the first element of a list input, is kept;
    // any other input gives Color0(null).
    17 -> MhchemItem.Color0(
      when (val p = input) {
        is kotlin.String -> p.getOrNull(0)?.toString()
        is kotlin.collections.List<*> -> p.getOrNull(0) as kotlin.String?
        else -> null
      }
    )

    18 -> MhchemParser.go(input as kotlin.String, "ce")

    19 -> {
      var text = input as kotlin.String
      val aList = mutableListOf<Any?>()
      // A leading sign becomes its own Raw item: "+1/2" yields Raw("+") and leaves "1/2" for the
      // pattern.
      if (text.startsWith("+", false) || text.startsWith("-", false)) {
        aList.add(MhchemItem.Raw(text.substring(0, 1)))
        text = text.substring(1)
      }
      // The rest must match oneToTwoDigits, or the non-null assertion throws; its first two
      // groups, dollars stripped from the first, become the Frac arguments.
      val groups = MhchemParser.oneToTwoDigits.match(text)!!
      aList.add(MhchemItem.Frac(groups[1]!!.replace("\$", ""), groups[2]!!))
      // The optional third group is added as math text only when present and non-empty.
      if (!groups[3].isNullOrEmpty()) {
        aList.add(
          MhchemItem.Text(
            "tex-math",
            groups[3]!!.replace("\$", "")
          )
        )
      }
      aList
    }

    20 -> MhchemParser.go(input as kotlin.String, "9,9")

    21 -> {
      // An empty buffer is just flushed; a digits-only buffer such as "2" is cleared before
      // ceOutput so it is not emitted, then stored in state afterwards.
      val distSpecial: Any? = decoder.distSpecial
      val string = distSpecial as kotlin.String? ?: ""
      when {
        string.length == 0 -> MhchemParser.ceOutput(
          decoder,
          null
        )
        else -> {
          val all = string.all { c -> c in '0'..'9' }
          when {
            // a digits-only buffer is moved into state after the output
            all -> {
              decoder.distSpecial = null
              val ceOutput = MhchemParser.ceOutput(
                decoder,
                null
              )
              decoder.state = string
              ceOutput
            }

            else -> MhchemParser.ceOutput(
              decoder,
              null
            )
          }
        }
      }.also {
        // The "o=" action always runs after the flush, but its return value is discarded by also.
        MhchemParser.genericActions.getValue("o=")
          .run(decoder, input, null)
      }
    }

    22 -> {
      // Unlike ids 0 to 7, this replaces the buffer instead of appending to it.
      decoder.distSpecial = input as kotlin.String?
      decoder.isRep = "kv"
      null
    }

    23 -> when {
      // Only when the flag set by id 28 is true are the buffers flushed and a "-" bond appended;
      // otherwise input overwrites distSpecial.
      decoder.repLenDecoder as Boolean? == true -> {
        val aList = mutableListOf<Any?>()
        MhchemParser.concat(
          aList,
          MhchemParser.ceOutput(
            decoder,
            null
          )
        )
        MhchemParser.concat(
          aList,
          MhchemItem.Bond(if (!"-".isNullOrEmpty()) "-" else input as kotlin.String)
        )
        aList
      }

      else -> {
        decoder.distSpecial = input as kotlin.String?
        null
      }
    }

    24 -> {
      // The isRep0Long buffer is tested against four patterns; input "-" counts as a bond when the
      // buffer is a whole orbital or one of the letter forms.
      val orbital = MhchemParser.match("orbital", decoder.isRep0Long as kotlin.String? ?: "")
      val greekLetter = MhchemParser.match("one lowercase greek letter $", decoder.isRep0Long as kotlin.String? ?: "")
      val latinLetter = MhchemParser.match("one lowercase latin letter $", decoder.isRep0Long as kotlin.String? ?: "")
      val latinLetterInMath =
        MhchemParser.match("\$one lowercase latin letter$ \$", decoder.isRep0Long as kotlin.String? ?: "")
      val isBond = input == "-" &&
          ((orbital != null && orbital.remainder == "") || greekLetter != null ||
              latinLetter != null || latinLetterInMath != null)
      // With every other buffer empty and a lone latin letter, the buffer is wrapped in dollars
      // before flushing so it is output as math.
      if (isBond &&
        (decoder.reps as kotlin.String?).isNullOrEmpty() &&
        (decoder.state as kotlin.String?).isNullOrEmpty() &&
        (decoder.isMatch as kotlin.String?).isNullOrEmpty() &&
        (decoder.distSpecial as kotlin.String?).isNullOrEmpty() &&
        (decoder.distSlots as kotlin.String?).isNullOrEmpty() &&
        orbital == null && latinLetter != null
      ) {
        decoder.isRep0Long = "\$" + (decoder.isRep0Long as kotlin.String?) + "\$"
      }
      val aList = mutableListOf<Any?>()
      when {
        isBond -> {
          MhchemParser.concat(
            aList,
            MhchemParser.ceOutput(
              decoder,
              null
            )
          )
          aList.add(
            MhchemItem.Plain("hyphen")
          )
        }

        else -> MhchemParser.match("digits", decoder.distSpecial as kotlin.String? ?: "").let {
          when {
            option == true && (it != null && it.remainder == "") -> {
              MhchemParser.concat(
                aList,
                MhchemParser.genericActions.getValue("d=")
                    .run(decoder, input, null)
              )
              MhchemParser.concat(
                aList,
                MhchemParser.ceOutput(
                  decoder,
                  null
                )
              )
            }

            else -> {
              MhchemParser.concat(
                aList,
                MhchemParser.ceOutput(
                  decoder,
                  null
                )
              )
              MhchemParser.concat(
                aList,
                MhchemItem.Bond(if (!"-".isNullOrEmpty()) "-" else input as kotlin.String)
              )
            }
          }
        }
      }
      aList
    }

    25 -> {
      // Moves reps into isRep0Long and empties reps.
      decoder.isRep0Long = decoder.reps as kotlin.String?
      decoder.reps = null
      null
    }

    26 -> {
      // Ids 26 and 27 set matchLenDecoder; id 28 and any other id set repLenDecoder, which id 23
      // reads.
      decoder.matchLenDecoder = true
      null
    }

    27 -> {
      decoder.matchLenDecoder = false
      null
    }

    28 -> {
      decoder.repLenDecoder = true
      null
    }

    else -> {
      decoder.repLenDecoder = false
      null
    }
  }
}
