// Stand-in for the upgrade framework's choice: one option that a plug-in offers the user.
package com.bea.plateng.plugin.ia;

public class Choice {

    private final String name;
    private boolean selected;
    private String description;
    private String prompt;

    public Choice(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
