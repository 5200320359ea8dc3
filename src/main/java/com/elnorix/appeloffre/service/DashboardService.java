/*
 * Builds the counts shown as dashboard tiles, gathering six totals from the bidder, tender and
 * offer services into a map under fixed string keys.
 */
package com.elnorix.appeloffre.service;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DashboardService {

	@Autowired
	private SoumissionnaireServiceImpl soumissionnaireService;
	
	@Autowired
	private AppelOffreService appeloffreService;
	
	@Autowired
	private OffreItemServiceImpl offreItemServiceImpl;
	
	public Map<String,Long>getTopTilesMap(){
		Map<String, Long> map=new HashMap<>();
		
		map.put("totalSoumissionnaires",soumissionnaireService.getTotalCount());
		map.put("totalAppelsOffres",appeloffreService.getTotalCount());
		map.put("totalOffres",offreItemServiceImpl.getTotalCount());
		// The accepted and refused tiles use one counting method, passing true and then false.
		map.put("totalOfferAccepted", offreItemServiceImpl.countOfferByAccepte(true));
		map.put("totalOfferRefused", offreItemServiceImpl.countOfferByAccepte(false));
		// Counts only enabled bidders, unlike the overall bidder total in the first entry.
		map.put("totalSoumissionnaireByEnabled", soumissionnaireService.countSoumissionnaireByEnabled(true));
		
		return map;	
	}
}
