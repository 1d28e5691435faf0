// Stand-in for Vault's chat service, which no reachable registry serves. The plugins only look it
// up, so it has no members.
package net.milkbowl.vault.chat;

public class Chat {
}
