// Stand-in for the statistics agent's log record (stat.agent.core, not served by any registry): the
// named values of one statistics event.
package stat.agent.core.log.record.model;

import java.util.LinkedHashMap;

public class StatLogRecord extends LinkedHashMap<String, String> {
}
