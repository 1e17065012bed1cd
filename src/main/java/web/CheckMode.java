/*
 * Two-value enum carried by WebBuilder and WebAgentBinding and passed to JsInterfaceBinder.
 */
package web;

public enum CheckMode {
    DEFAULT_CHECK, STRICT_CHECK
}
