// Stand-in for the upgrade framework's input adapter that offers a group of choices to the user.
package com.bea.plateng.plugin.ia;

public class DefaultChoiceInputAdapter {

    private boolean multipleSelectionPermitted;
    private String groupDescription;
    private Choice[] choices = new Choice[0];

    public void setMultipleSelectionPermitted(boolean multipleSelectionPermitted) {
        this.multipleSelectionPermitted = multipleSelectionPermitted;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public Choice[] getChoices() {
        return choices;
    }

    public void setChoices(Choice[] choices) {
        this.choices = choices;
    }
}
