/*
 * Builds, on demand, one of several values chosen by a single byte id held in DispatchLambda.
 * Invoking the object runs a `when` over that id. Ids 0x0 to 0xC forward to creator functions on
 * other types. Ids 0xD to 0x1C build JSON-schema style tool inputs as `InputSchema.Obj` values,
 * each with a property map and, in most cases, a list of required keys. Every other id falls back
 * to a read/write text schema. The id is the only state, and the result is typed `Any?`, so each
 * caller must already know which concrete type its id produces and cast to it.
 */
package me.quanebex.rikkahub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import me.quanebex.ai.core.InputSchema
import me.quanebex.rikkahub.data.ai.mcp.McpCommonOptions
import me.quanebex.rikkahub.data.ai.mcp.McpOAuthDiscoveryClient.AuthorizationServerMetadata
import me.quanebex.rikkahub.data.ai.mcp.McpOAuthDiscoveryClient.ProtectedResourceMetadata
import me.quanebex.rikkahub.data.ai.mcp.McpTool
import me.quanebex.rikkahub.data.ai.tools.stringSchema
import me.quanebex.rikkahub.data.ai.tools.local.CHART_STYLES
import me.quanebex.rikkahub.data.ai.tools.local.buildAxisSchema

// Shared factory: classId selects which value or tool input schema is produced.
class DispatchLambda(val classId: Byte) : () -> Any? {
    /**
     * Matching compares against Byte literals, so the 29 explicit ids run from 0x0 to 0x1C. Any
     * other byte lands in the `else` branch and gets the action/text schema. That includes 0x1D
     * (29) and negative bytes such as -1. A mistyped id therefore never fails here; it quietly
     * yields the wrong schema. The schema branches build new JSON objects on every call.
     */
    override fun invoke(): Any? = when (classId) {
        // This id and the next five forward to creator functions on members of Screen. The
        // returned value passes through untouched as `Any?`.
        0x0.toByte() -> Screen.Stats      .createStats()
        0x1.toByte() -> Screen.SettingTheme .createSettingTheme()
        0x2.toByte() -> Screen.SettingWeb    .createSettingWeb()
        0x3.toByte() -> Screen.Skills        .createSkills()
        0x4.toByte() -> Screen.Translator    .createTranslator()
        0x5.toByte() -> Screen.Workspaces    .createWorkspaces()
        // Ids 0x6 to 0xB come in pairs for three types. The even id calls the plain creator and
        // the odd id calls the matching `...Defaults` creator. Keep that pairing if new ids are
        // inserted here.
        0x6.toByte() -> McpCommonOptions              .createCommonOptions()
        0x7.toByte() -> McpCommonOptions              .createCommonOptionsDefaults()
        0x8.toByte() -> AuthorizationServerMetadata   .createAuthorizationServerMetadata()
        0x9.toByte() -> AuthorizationServerMetadata   .createAuthorizationServerMetadataDefaults()
        0xA.toByte() -> ProtectedResourceMetadata    .createProtectedResourceMetadata()
        0xB.toByte() -> ProtectedResourceMetadata    .createProtectedResourceMetadataDefaults()
        // The last delegating id; every id after this builds its value inline.
        0xC.toByte() -> McpTool                       .createMcpTool()
        // Only the properties argument is passed, so no required list is supplied here. The
        // default of 10 and the cap of 30 exist only as description text; nothing in this schema
        // enforces them.
        0xD.toByte() -> InputSchema.Obj(JsonObject(mapOf("limit" to JsonObject(mapOf("type" to JsonPrimitive("integer"), "description" to JsonPrimitive("Maximum number of recent conversations to return (default: 10, max: 30)"))))))
        // `conversation_id` is the only required key, so `offset` and `limit` may be absent. Their
        // defaults (0 and 20) and the cap of 40 are again only described, not encoded as schema
        // keywords.
        0xE.toByte() -> InputSchema.Obj(JsonObject(mapOf("conversation_id" to JsonObject(mapOf("type" to JsonPrimitive("string"), "description" to JsonPrimitive("Id of the conversation"))), "offset" to JsonObject(mapOf("type" to JsonPrimitive("integer"), "description" to JsonPrimitive("Position of the first message to return (default: 0)"))), "limit" to JsonObject(mapOf("type" to JsonPrimitive("integer"), "description" to JsonPrimitive("Maximum number of messages to return (default: 20, max: 40)"))))), listOf("conversation_id"))
        // `query` is required and `limit` is optional. The 15/50 numbers live only in the
        // description, so whatever reads the arguments must apply them itself.
        0xF.toByte() -> InputSchema.Obj(JsonObject(mapOf("query" to JsonObject(mapOf("type" to JsonPrimitive("string"), "description" to JsonPrimitive("Keywords to search for in past conversation messages"))), "limit" to JsonObject(mapOf("type" to JsonPrimitive("integer"), "description" to JsonPrimitive("Maximum number of results to return (default: 15, max: 50)"))))), listOf("query"))
        // `path` is typed as an array of strings, not a single string. Unlike the text-only limits
        // elsewhere, `maxItems` 20 is set as a real schema keyword. For example, a call listing 21
        // paths violates the schema itself.
        0x10.toByte() -> InputSchema.Obj(JsonObject(mapOf("path" to buildJsonObject { put("type", "array"); put("items", JsonObject(mapOf("type" to JsonPrimitive("string")))); put("maxItems", JsonPrimitive(20)); put("description", "Paths of the files to read, e.g. [\"/topics/food.md\"]") })), listOf("path"))
        // Each property comes from `stringSchema` with a description, and all three keys are
        // required. The description makes `if_version` carry either the literal "new" for a file
        // that does not exist yet, or the file's current version.
        0x11.toByte() -> InputSchema.Obj(JsonObject(mapOf("path" to stringSchema("Path of the file, e.g. /topics/food.md"), "content" to stringSchema("The complete file content"), "if_version" to stringSchema("\"new\" for a new file, otherwise the file's current version"))), listOf("path", "content", "if_version"))
        // All four keys are required, even `new_str`. Its description allows an empty string to
        // mean deletion, so callers send "" rather than omitting the key.
        0x12.toByte() -> InputSchema.Obj(JsonObject(mapOf("path" to stringSchema("Path of the file"), "old_str" to stringSchema("Text to replace; must match exactly one place"), "new_str" to stringSchema("Replacement text; empty to delete"), "if_version" to stringSchema("The version returned by the most recent read or write of this file"))), listOf("path", "old_str", "new_str", "if_version"))
        // Same three-key shape as the write schema at 0x11. Here `content` is described as a
        // single line to append.
        0x13.toByte() -> InputSchema.Obj(JsonObject(mapOf("path" to stringSchema("Path of the file"), "content" to stringSchema("The line to append"), "if_version" to stringSchema("The version returned by the most recent read or write of this file"))), listOf("path", "content", "if_version"))
        // Only `path` and `if_version` are required; there is no content key in this schema.
        0x14.toByte() -> InputSchema.Obj(JsonObject(mapOf("path" to stringSchema("Path of the file"), "if_version" to stringSchema("The version returned by the most recent read or write of this file"))), listOf("path", "if_version"))
        // No required list is passed, so `path_prefix` is optional. Its description suggests
        // omitting it lists files without filtering.
        0x15.toByte() -> InputSchema.Obj(JsonObject(mapOf("path_prefix" to stringSchema("Only list files whose path starts with this, e.g. /people/"))))
        // Only `name` is required. The long `path` description tells the caller to take paths
        // solely from links inside SKILL.md and to omit the key for the default file.
        0x16.toByte() -> InputSchema.Obj(JsonObject(mapOf("name" to JsonObject(mapOf("type" to JsonPrimitive("string"), "description" to JsonPrimitive("The name of the skill to use"))), "path" to JsonObject(mapOf("type" to JsonPrimitive("string"), "description" to JsonPrimitive("Optional relative path to a file inside the skill directory. Omit to read the default SKILL.md instructions. Only use paths extracted from Markdown links in the SKILL.md content. Do NOT guess or infer paths."))))), listOf("name"))
        // `task_id` is required and `wait` is optional. The 0 default and 600-second ceiling are
        // stated only in the description.
        0x17.toByte() -> InputSchema.Obj(JsonObject(mapOf("task_id" to JsonObject(mapOf("type" to JsonPrimitive("string"), "description" to JsonPrimitive("Task id returned by workspace_shell"))), "wait" to JsonObject(mapOf("type" to JsonPrimitive("integer"), "description" to JsonPrimitive("Seconds to wait for the command to finish before returning. Defaults to 0 (return immediately), max 600."))))), listOf("task_id"))
        // The smallest schema here: one required `task_id`, described as coming from
        // workspace_shell.
        0x18.toByte() -> InputSchema.Obj(JsonObject(mapOf("task_id" to JsonObject(mapOf("type" to JsonPrimitive("string"), "description" to JsonPrimitive("Task id returned by workspace_shell"))))), listOf("task_id"))
        // `questions` is an array of objects. Inside each item only `id` and `question` are
        // required, while `options` and `selection_type` may be left out. `selection_type` is
        // limited by an enum to text, single or multi. `required` is passed by name here rather
        // than by position.
        0x19.toByte() -> InputSchema.Obj(JsonObject(mapOf(
            "questions" to JsonObject(mapOf(
                "type" to JsonPrimitive("array"),
                "description" to JsonPrimitive("List of questions to ask the user"),
                "items" to JsonObject(mapOf(
                    "type" to JsonPrimitive("object"),
                    "properties" to JsonObject(mapOf(
                        "id" to JsonObject(mapOf(
                            "type" to JsonPrimitive("string"),
                            "description" to JsonPrimitive("Unique identifier for this question")
                        )),
                        "question" to JsonObject(mapOf(
                            "type" to JsonPrimitive("string"),
                            "description" to JsonPrimitive("The question text to display to the user")
                        )),
                        "options" to JsonObject(mapOf(
                            "type" to JsonPrimitive("array"),
                            "description" to JsonPrimitive("Optional list of suggested options for the user to choose from"),
                            "items" to JsonObject(mapOf(
                                "type" to JsonPrimitive("string")
                            ))
                        )),
                        "selection_type" to JsonObject(mapOf(
                            "type" to JsonPrimitive("string"),
                            "enum" to JsonArray(listOf(JsonPrimitive("text"), JsonPrimitive("single"), JsonPrimitive("multi"))),
                            "description" to JsonPrimitive("Answer type: text (free text input, default), single (select one option or enter custom text), multi (select options and/or enter custom text)")
                        ))
                    )),
                    "required" to JsonArray(listOf(JsonPrimitive("id"), JsonPrimitive("question")))
                ))
            ))
        )), required = listOf("questions"))
        // The six properties are first collected with `buildJsonObject`, each as a `JsonObject`
        // made from `buildMap`. The result is then handed to `let`, which wraps it in
        // `InputSchema.Obj`. Only `title` and `start` are required, so `end` and `all_day` fall
        // back to the defaults their descriptions state.
        0x1A.toByte() -> buildJsonObject {  put("title", JsonObject(buildMap { put("type", JsonPrimitive("string")); put("description", JsonPrimitive("Event title.")) })); put("description", JsonObject(buildMap { put("type", JsonPrimitive("string")); put("description", JsonPrimitive("Event description or notes.")) })); put("location", JsonObject(buildMap { put("type", JsonPrimitive("string")); put("description", JsonPrimitive("Event location.")) })); put("start", JsonObject(buildMap { put("type", JsonPrimitive("string")); put("description", JsonPrimitive("Start time. Accepts an ISO-8601 date 'yyyy-MM-dd', a local date-time 'yyyy-MM-ddTHH:mm:ss', an offset date-time, or epoch milliseconds.")) })); put("end", JsonObject(buildMap { put("type", JsonPrimitive("string")); put("description", JsonPrimitive("End time, same formats as 'start'. Defaults to 1 hour after start.")) })); put("all_day", JsonObject(buildMap { put("type", JsonPrimitive("boolean")); put("description", JsonPrimitive("Whether this is an all-day event. Default false.")) })) }
            .let { properties ->
                InputSchema.Obj(
                    properties = properties,
                    required = listOf("title", "start")
                )
            }
        // No required list is given, so every key is optional. Per the descriptions, `begin` takes
        // precedence over `range`, and `range` defaults to today; the schema only documents this
        // precedence. The enum restricts `range` to today, week or month.
        0x1B.toByte() -> InputSchema.Obj(JsonObject(mapOf(
            "begin" to JsonObject(mapOf(
                "type" to JsonPrimitive("string"),
                "description" to JsonPrimitive(
                    "Start time (inclusive). Accepts an ISO-8601 date 'yyyy-MM-dd', a local date-time 'yyyy-MM-ddTHH:mm:ss', an offset date-time, or epoch milliseconds. When provided, 'range' is ignored."
                )
            )),
            "end" to JsonObject(mapOf(
                "type" to JsonPrimitive("string"),
                "description" to JsonPrimitive("End time (exclusive), same formats as 'begin'. Defaults to now.")
            )),
            "range" to JsonObject(mapOf(
                "type" to JsonPrimitive("string"),
                "enum" to JsonArray(listOf(JsonPrimitive("today"), JsonPrimitive("week"), JsonPrimitive("month"))),
                "description" to JsonPrimitive("Convenience preset, used only when 'begin' is omitted: today, week, or month. Default today.")
            )),
            "query" to JsonObject(mapOf(
                "type" to JsonPrimitive("string"),
                "description" to JsonPrimitive("Optional keyword to filter events by title (case-insensitive substring match).")
            )),
            "limit" to JsonObject(mapOf(
                "type" to JsonPrimitive("integer"),
                "description" to JsonPrimitive("Maximum number of events to return. Default 20.")
            )),
        )))
        // The `style` enum is made by wrapping each `CHART_STYLES` element in a `JsonPrimitive`,
        // so editing that list changes the allowed values. `x_axis` and `y_axis` each call
        // `buildAxisSchema` separately. Each series item may carry `values` (1D, for line/bar) or
        // `points` (2D, for scatter), and neither is required at item level. Only each point
        // requires both `x` and `y`. The 1-12 series bound is description text only, while `style`
        // and `series` are required at the top.
        0x1C.toByte() -> InputSchema.Obj(JsonObject(mapOf(
            "style" to JsonObject(mapOf(
                "type" to JsonPrimitive("string"),
                "enum" to JsonArray(CHART_STYLES.map(::JsonPrimitive)),
                "description" to JsonPrimitive("Chart type."),
            )),
            "title" to JsonObject(mapOf(
                "type" to JsonPrimitive("string"),
                "description" to JsonPrimitive("Chart title, shown at the top.")
            )),
            "x_axis" to buildAxisSchema(),
            "y_axis" to buildAxisSchema(),
            "series" to JsonObject(mapOf(
                "type" to JsonPrimitive("array"),
                "description" to JsonPrimitive("One or more data series (1-12)."),
                "items" to JsonObject(mapOf(
                    "type" to JsonPrimitive("object"),
                    "properties" to JsonObject(mapOf(
                        "name" to JsonObject(mapOf(
                            "type" to JsonPrimitive("string"),
                            "description" to JsonPrimitive("Series name; used for the legend when there are multiple series.")
                        )),
                        "color" to JsonObject(mapOf(
                            "type" to JsonPrimitive("string"),
                            "description" to JsonPrimitive("Hex color such as '#FF8800' or '#F80'. Some clients may ignore it.")
                        )),
                        "values" to JsonObject(mapOf(
                            "type" to JsonPrimitive("array"),
                            "items" to JsonObject(mapOf("type" to JsonPrimitive("number"))),
                            "description" to JsonPrimitive("1D data for line/bar charts, aligned by position with x_axis.data.")
                        )),
                        "points" to JsonObject(mapOf(
                            "type" to JsonPrimitive("array"),
                            "description" to JsonPrimitive("2D data points for scatter charts."),
                            "items" to JsonObject(mapOf(
                                "type" to JsonPrimitive("object"),
                                "properties" to JsonObject(mapOf(
                                    "x" to JsonObject(mapOf("type" to JsonPrimitive("number"))),
                                    "y" to JsonObject(mapOf("type" to JsonPrimitive("number"))),
                                )),
                                "required" to JsonArray(listOf(JsonPrimitive("x"), JsonPrimitive("y")))
                            ))
                        )),
                    ))
                ))
            )),
        )), required = listOf("style", "series"))
        else -> InputSchema.Obj(JsonObject(mapOf("action" to JsonObject(mapOf("type" to JsonPrimitive("string"), "enum" to JsonArray(listOf(JsonPrimitive("read"), JsonPrimitive("write"))), "description" to JsonPrimitive("Operation to perform: read or write"))), "text" to JsonObject(mapOf("type" to JsonPrimitive("string"), "description" to JsonPrimitive("Text to write to the clipboard (required for write)"))))), listOf("action"))
    }
}
