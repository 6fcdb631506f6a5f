package com.huawei.hms.dtm.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Eval Context(Internal).
 */
public class EvalContext implements DtmComponent {
    /**
     * Variables by name.
     */
    private final Map<String, Variable<?>> variables = new HashMap<>();

    /**
     * Rules of this context.
     */
    private final List<Rule> rules = new ArrayList<>();

    /**
     * Names seen in this context.
     */
    private final List<String> seenNames = new ArrayList<>();

    /**
     * Macros of this context.
     */
    private final List<Macro> macros = new ArrayList<>();

    /**
     * Pending names of this context.
     */
    private final List<String> pendingNames = new ArrayList<>();

    /**
     * The current name.
     */
    private String currentName = "";

    /**
     * Resets every collection and the current name so the context can be reused for a new
     * evaluation.
     */
    public void clear() {
        currentName = "";
        variables.clear();
        rules.clear();
        seenNames.clear();
        macros.clear();
        pendingNames.clear();
    }

    /**
     * Add a variable for future use.
     *
     * @param variable the variable to add
     */
    public void addVariable(Variable<?> variable) {
        // Keyed by name, so a later variable with the same name replaces the earlier one.
        variables.put(variable.getName(), variable);
    }

    /**
     * Check whether the name is among the seen names in the evaluation context.
     *
     * @param name the variable name to check
     * @return true if the name was seen, else return false
     */
    public boolean hasSeenName(String name) {
        // A linear search over the list.
        return seenNames.contains(name);
    }

    /**
     * These getters return the live collections, so changes made by callers alter this context.
     */
    public List<Rule> getRules() {
        return rules;
    }

    /**
     * Set current name.
     *
     * @param currentName the name to set
     */
    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public Map<String, Variable<?>> getVariables() {
        return variables;
    }

    public String getCurrentName() {
        return currentName;
    }

    public List<String> getSeenNames() {
        return seenNames;
    }

    public List<Macro> getMacros() {
        return macros;
    }

    public List<String> getPendingNames() {
        return pendingNames;
    }
}
