/*
 * Immutable pair of an untyped agent and its CheckMode, both fixed at construction.
 */
package binding;

import web.CheckMode;

public class WebAgentBinding {
    public final Object agent;
    public final CheckMode checkMode;

    public WebAgentBinding(Object agent, CheckMode checkMode) {
        this.agent = agent;
        this.checkMode = checkMode;
    }
}
