package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The G menu's contracts tab: its side tab switches from the first-steps guide to the day's contracts, where a contract is swapped (armed, then confirmed); the day's one swap is spent. */
class ContractSwapTest {
    @Test
    void swapFromContractsTab() {
        String out = ClientSession.run("click Welcome skip", "key open_menu", "click Tab contracts",
                "click Card contracts tab", "click Contract swap chip", "click Contract swap confirm",
                "click Contract swap chip");
        // The contracts section begins once the side tab is clicked.
        String contracts = out.substring(out.indexOf("Card contracts tab\n  Contract sub"));
        assertTrue(contracts.contains("Contract swap confirm"), contracts);
        assertTrue(out.contains("[Alice] Contract swapped: "), out);
        // The second chip click finds nothing because the day's one swap is spent.
        assertTrue(out.contains("[client] nothing to click: Contract swap chip"), out);
    }
}
