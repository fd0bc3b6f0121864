package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The G menu's contracts tab: its side tab switches from the first-steps guide to the day's contracts, where a contract is swapped (armed, then confirmed); the day's one swap is spent. */
class ContractSwapTest {
    @Test
    void swapFromContractsTab() {
        String out = ClientSession.run("click galaxy.welcome.skip", "key open_menu", "click galaxy.screen.tab.contracts",
                "click galaxy.first.card.contracts_tab", "click galaxy.contract.swap_chip", "click galaxy.contract.swap_confirm",
                "click galaxy.contract.swap_chip");
        String contracts = out.substring(out.indexOf("galaxy.first.card.contracts_tab\n  galaxy.contract.sub"));
        assertTrue(contracts.contains("galaxy.contract.swap_confirm"), contracts);
        assertTrue(out.contains("[Alice] galaxy.contract.swapped"), out);
        assertTrue(out.contains("[client] nothing to click: galaxy.contract.swap_chip"), out);
    }
}
