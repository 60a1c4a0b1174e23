/*
 * Stand-in for AgentWeb (com.just.agentweb, not served by the registry): only the type, which the
 * app names for a field that it never sets or uses.
 */
package com.just.agentweb;

public class AgentWeb {
}
