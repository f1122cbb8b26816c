/*
 * Converts SongDetailDto to and from a JSON object with snake_case keys through Moshi. The
 * constructor resolves one delegate adapter per property type from the Moshi instance. fromJson
 * streams the object's names, matches each against the options table and keeps the values in local
 * variables, then builds the DTO. toJson writes every property back under its key. Required fields
 * that are absent or JSON null raise errors, and only vocal_range is tracked in a bitmask, so that
 * an absent key can fall back to the class default through a reflected constructor cached in
 * constructorRef.
 */
package ir.ixnenex.core.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class SongDetailDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SongDetailDto>() {

  /**
   * Index order here is the contract with the when branches in fromJson: selectName returns the
   * position of the matched key, so inserting a key shifts every later branch number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "artist_name",
      "cover_url", "duration_ms", "difficulty", "is_premium", "vocal_range", "play_count", "artist",
      "album", "release_year", "bpm", "music_key", "scoring_mode", "tuning_system",
      "has_guide_vocal", "preview_url", "bundle_version", "categories", "is_favorited")

  /**
   * One String adapter serves every non-null string property, and the trailing name only labels
   * the lookup; fromJson treats a null result from it as an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The long and boolean adapters are looked up by primitive type, yet fromJson still checks their
   * results for null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "durationMs")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPremium")

  private val nullableVocalRangeDtoAdapter: JsonAdapter<VocalRangeDto?> =
      moshi.adapter(VocalRangeDto::class.java, emptySet(), "vocalRange")

  private val artistSummaryDtoAdapter: JsonAdapter<ArtistSummaryDto> =
      moshi.adapter(ArtistSummaryDto::class.java, emptySet(), "artist")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "album")

  /**
   * Boxed Int and Double types are used because release_year and bpm may be null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "releaseYear")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "bpm")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "bundleVersion")

  /**
   * Types.newParameterizedType builds List<String> so that Moshi resolves a collection adapter
   * whose elements are strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "categories")

  @Volatile
  private var constructorRef: Constructor<SongDetailDto>? = null

  /**
   * Capacity 35 equals the length of the produced text, GeneratedJsonAdapter(SongDetailDto).
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SongDetailDto").append(')') }

  override fun fromJson(reader: JsonReader): SongDetailDto {
    // Each property starts as null, so after the loop null means the key never appeared or, for
    // nullable fields, was JSON null.
    var id: String? = null
    var title: String? = null
    var artistName: String? = null
    var coverUrl: String? = null
    var durationMs: Long? = null
    var difficulty: String? = null
    var isPremium: Boolean? = null
    var vocalRange: VocalRangeDto? = null
    var playCount: Long? = null
    var artist: ArtistSummaryDto? = null
    var album: String? = null
    var releaseYear: Int? = null
    var bpm: Double? = null
    var musicKey: String? = null
    var scoringMode: String? = null
    var tuningSystem: String? = null
    var hasGuideVocal: Boolean? = null
    var previewUrl: String? = null
    var bundleVersion: Int? = null
    var categories: List<String>? = null
    var isFavorited: Boolean? = null
    // Bit 7 of mask0 stands for vocalRange; all bits start set and only reading vocal_range clears
    // that bit.
    var mask0 = -1
    reader.beginObject()
    // Keys may arrive in any order, and a repeated key overwrites the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field given as JSON null fails at once with unexpectedNull, which names both
        // the Kotlin property and the JSON key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> artistName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artistName",
            "artist_name", reader)
        3 -> coverUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coverUrl",
            "cover_url", reader)
        4 -> durationMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMs",
            "duration_ms", reader)
        5 -> difficulty = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("difficulty",
            "difficulty", reader)
        6 -> isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
            "is_premium", reader)
        // vocal_range accepts null, and clearing bit 7 records that the key was present even when
        // its value is null, so an explicit null is kept rather than replaced by a default; for
        // example, -1 and 0x80.inv() gives -129.
        7 -> {
          vocalRange = nullableVocalRangeDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> playCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playCount",
            "play_count", reader)
        9 -> artist = artistSummaryDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
            "artist", reader)
        // These four nullable fields have no mask bit: an absent key and JSON null both leave them
        // null, and both reach the constructor as null.
        10 -> album = nullableStringAdapter.fromJson(reader)
        11 -> releaseYear = nullableIntAdapter.fromJson(reader)
        12 -> bpm = nullableDoubleAdapter.fromJson(reader)
        13 -> musicKey = nullableStringAdapter.fromJson(reader)
        14 -> scoringMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scoringMode",
            "scoring_mode", reader)
        15 -> tuningSystem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tuningSystem",
            "tuning_system", reader)
        16 -> hasGuideVocal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasGuideVocal",
            "has_guide_vocal", reader)
        17 -> previewUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewUrl",
            "preview_url", reader)
        18 -> bundleVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundleVersion",
            "bundle_version", reader)
        19 -> categories = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories",
            "categories", reader)
        20 -> isFavorited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavorited",
            "is_favorited", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because only bit 7 is ever cleared, mask0 is either -1 or -129; -129 means vocal_range
    // appeared, so every value is known and the ordinary constructor can be called directly.
    if (mask0 == -129) {
      @Suppress("UNCHECKED_CAST")
      return SongDetailDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        artistName = artistName ?: throw Util.missingProperty("artistName", "artist_name", reader),
        coverUrl = coverUrl ?: throw Util.missingProperty("coverUrl", "cover_url", reader),
        durationMs = durationMs ?: throw Util.missingProperty("durationMs", "duration_ms",
            reader),
        difficulty = difficulty ?: throw Util.missingProperty("difficulty", "difficulty", reader),
        isPremium = isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader),
        vocalRange = vocalRange,
        playCount = playCount ?: throw Util.missingProperty("playCount", "play_count", reader),
        artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
        album = album,
        releaseYear = releaseYear,
        bpm = bpm,
        musicKey = musicKey,
        scoringMode = scoringMode ?: throw Util.missingProperty("scoringMode", "scoring_mode",
            reader),
        tuningSystem = tuningSystem ?: throw Util.missingProperty("tuningSystem", "tuning_system",
            reader),
        hasGuideVocal = hasGuideVocal ?: throw Util.missingProperty("hasGuideVocal",
            "has_guide_vocal", reader),
        previewUrl = previewUrl ?: throw Util.missingProperty("previewUrl", "preview_url", reader),
        bundleVersion = bundleVersion ?: throw Util.missingProperty("bundleVersion",
            "bundle_version", reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        isFavorited = isFavorited ?: throw Util.missingProperty("isFavorited", "is_favorited",
            reader)
      )
    } else {
      // Here vocal_range was absent and mask0 is still -1. Kotlin's default-arguments constructor
      // takes all 21 parameters plus an Int mask and a marker. The type list must match the DTO's
      // parameter order exactly, or getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<SongDetailDto> = this.constructorRef ?:
          SongDetailDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaPrimitiveType, VocalRangeDto::class.java,
          Long::class.javaPrimitiveType, ArtistSummaryDto::class.java, String::class.java,
          Int::class.javaObjectType, Double::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Caching here lets later calls skip the reflective search.
              this.constructorRef = it }
      // mask0 goes in with bit 7 set, so the constructor ignores the null vocalRange argument and
      // applies the default. Missing required fields still throw before the call, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          artistName ?: throw Util.missingProperty("artistName", "artist_name", reader),
          coverUrl ?: throw Util.missingProperty("coverUrl", "cover_url", reader),
          durationMs ?: throw Util.missingProperty("durationMs", "duration_ms", reader),
          difficulty ?: throw Util.missingProperty("difficulty", "difficulty", reader),
          isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader),
          vocalRange,
          playCount ?: throw Util.missingProperty("playCount", "play_count", reader),
          artist ?: throw Util.missingProperty("artist", "artist", reader),
          album,
          releaseYear,
          bpm,
          musicKey,
          scoringMode ?: throw Util.missingProperty("scoringMode", "scoring_mode", reader),
          tuningSystem ?: throw Util.missingProperty("tuningSystem", "tuning_system", reader),
          hasGuideVocal ?: throw Util.missingProperty("hasGuideVocal", "has_guide_vocal", reader),
          previewUrl ?: throw Util.missingProperty("previewUrl", "preview_url", reader),
          bundleVersion ?: throw Util.missingProperty("bundleVersion", "bundle_version", reader),
          categories ?: throw Util.missingProperty("categories", "categories", reader),
          isFavorited ?: throw Util.missingProperty("isFavorited", "is_favorited", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes every key in a fixed order regardless of value. A null nullable property goes through
   * its adapter as null, and whether its key then appears depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: SongDetailDto?) {
    // The adapter itself rejects a null DTO; callers that need null support wrap it with nullSafe,
    // as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("artist_name")
    stringAdapter.toJson(writer, value_.artistName)
    writer.name("cover_url")
    stringAdapter.toJson(writer, value_.coverUrl)
    writer.name("duration_ms")
    longAdapter.toJson(writer, value_.durationMs)
    writer.name("difficulty")
    stringAdapter.toJson(writer, value_.difficulty)
    writer.name("is_premium")
    booleanAdapter.toJson(writer, value_.isPremium)
    // If the writer drops null names, a null vocalRange read back later takes the class default
    // instead of null.
    writer.name("vocal_range")
    nullableVocalRangeDtoAdapter.toJson(writer, value_.vocalRange)
    writer.name("play_count")
    longAdapter.toJson(writer, value_.playCount)
    writer.name("artist")
    artistSummaryDtoAdapter.toJson(writer, value_.artist)
    writer.name("album")
    nullableStringAdapter.toJson(writer, value_.album)
    writer.name("release_year")
    nullableIntAdapter.toJson(writer, value_.releaseYear)
    writer.name("bpm")
    nullableDoubleAdapter.toJson(writer, value_.bpm)
    writer.name("music_key")
    nullableStringAdapter.toJson(writer, value_.musicKey)
    writer.name("scoring_mode")
    stringAdapter.toJson(writer, value_.scoringMode)
    writer.name("tuning_system")
    stringAdapter.toJson(writer, value_.tuningSystem)
    writer.name("has_guide_vocal")
    booleanAdapter.toJson(writer, value_.hasGuideVocal)
    writer.name("preview_url")
    stringAdapter.toJson(writer, value_.previewUrl)
    writer.name("bundle_version")
    intAdapter.toJson(writer, value_.bundleVersion)
    writer.name("categories")
    listOfStringAdapter.toJson(writer, value_.categories)
    writer.name("is_favorited")
    booleanAdapter.toJson(writer, value_.isFavorited)
    writer.endObject()
  }
}
