// Stand-in for the upgrade wizard's summary: the messages kept in the context for the run's summary.
package com.bea.plateng.wizard.plugin.helpers;

import com.bea.plateng.plugin.PlugInContext;

import java.util.ArrayList;
import java.util.List;

public class SummaryMessageHelper {

    private static final String SUMMARY_KEY = "SUMMARY_MESSAGES";

    @SuppressWarnings("unchecked")
    public static void addSummaryMessage(PlugInContext context, SummaryMessage message) {
        List<SummaryMessage> messages = (List<SummaryMessage>) context.get(SUMMARY_KEY);
        if (messages == null) {
            messages = new ArrayList<SummaryMessage>();
            context.put(SUMMARY_KEY, messages);
        }
        messages.add(message);
    }

    public static class SummaryMessage {

        private final String source;
        private final String text;

        public SummaryMessage(String source, String text) {
            this.source = source;
            this.text = text;
        }
    }
}
