package valnelix.agent.battery;

import energy.DomainInterfaceFlows;
import energy.OptionModelController;
import energy.calculations.AbstractOptionModelCalculation;
import energy.domain.DefaultDomainModelElectricity;
import energy.helper.UnitConverter;
import energy.optionModel.AbstractInterfaceFlow;
import energy.optionModel.Duration;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyInterface;
import energy.optionModel.EnergyStorageInterface;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.StorageLoadEnergy;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;

public class BatteryPowerCalculation extends AbstractOptionModelCalculation {

	private boolean debug = false;
	
	// caching 
	private TechnicalSystemStateEvaluation tsse_old;
	
	// this calculation model offers to calculate the active (p) and the reactive (q) power
	private EnergyFlowInWatt p, q;
	
	// reference to static data models
	private Battery_DataModel 	batteryDataModel;
	
	private EnergyAmount storageCapacity;
	private EnergyStorageInterface storageInterface;
	
	// constructor
	public BatteryPowerCalculation (OptionModelController optionModelController) {
		
		// call super constructor
		super (optionModelController);
		
		// get reference to data model
		SystemVariableDefinitionStaticModel sysVarDefStaticModel  
					= (SystemVariableDefinitionStaticModel) super.optionModelController.getSystemVariableDefinition(
					super.optionModelController.getTechnicalSystem().getSystemVariables(), "StaticParameters");
		// The parameters come from the system variable "StaticParameters" and must be a
		// Battery_DataModel.
		batteryDataModel = (Battery_DataModel) optionModelController.getStaticModelInstance(sysVarDefStaticModel);
	}
	
	
	private EnergyStorageInterface getStorageInterface() {
		
		// Resolved once and then reused: the first storage interface of the configuration of the
		// first evaluation state. Later changes to that list are not picked up.
		if (storageInterface == null) {
			// get first storage interface
			TechnicalSystemState tss = optionModelController.getEvaluationStateList().get(0);
			TechnicalInterfaceConfiguration tic = super.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID());
			storageInterface = super.optionModelController.getStorageInterfaces(tic).get(0);
		}
		
		return storageInterface;
	}
	
	private EnergyAmount getStorageCapacity() {

		if (storageCapacity == null) {
			// Read once; later changes to the interface's capacity are not seen by this instance.
			storageCapacity = getStorageInterface().getCapacity();
		}
		
		return storageCapacity;
	}
	
	private double getStateOfCharge(EnergyAmount storageLoad) {
		
		double sl = UnitConverter.convertEnergyAmount(
				storageLoad, 
				EnergyUnitFactorPrefixSI.NONE_0, 
				TimeUnit.HOUR_H);
		double sc = UnitConverter.convertEnergyAmount(
				getStorageCapacity(),
				EnergyUnitFactorPrefixSI.NONE_0, 
				TimeUnit.HOUR_H);
		
		// State of charge in percent. Both values are converted to Wh, so their prefixes cancel.
		// Example: 5 kWh load and 10 kWh capacity give 50.
		return (sl / sc * 100);
	}

	/**
	 * get the current (initial) storage load at the beginning of an evaluation cycle
	 * if there is a TSSE with a storage load value that is the current storage load
	 * if there is no TSSE or the storage load is not defined that the current storage load is defined in the storage configuration
	 *  (e.g. via GUI)
	 *  
	 * @param tsse
	 * @return
	 */
	private EnergyAmount getStorageLoad(TechnicalSystemStateEvaluation tsse) {
		EnergyAmount sl = null;
		// A root evaluation reads its own load and falls back to the configured current load. Any
		// other evaluation uses its parent's load, which is the load at the start of this state.
		if (tsse.getParent() == null) {
			// check if storage load is defined at the beginning of the evaluation (should be the most actual qy)
			// works for first iteration
			StorageLoadEnergy sle = (StorageLoadEnergy) super.optionModelController.getStorageLoad(tsse, "P1"); 
			
			if (sle == null) {
				// take values from the initial storage configuration (e.g. configured via GUI)
				sl = getStorageInterface().getCurrentLoad();
			} else {
				sl = sle.getStorageLoad();
			}
		} else {
			// get trans. load of parent -> qx? of parent
			StorageLoadEnergy sle = (StorageLoadEnergy) super.optionModelController.getStorageLoad(tsse.getParent(), "P1");
			if (sle == null) {
				System.err.println ("Could not get current storage load!");
			} else{
				sl = sle.getStorageLoad();
			}
		}
		
		return sl;
	}
	
	private void executeCalculation (TechnicalSystemStateEvaluation tsse) {
		
		// get the current SOC and calculate actual voltage, 
		double soc = getStateOfCharge (getStorageLoad(tsse)); 
		// Voltage falls linearly with the percentage SOC. Example: 230 V rated, 0.1 V drop per
		// percent and 50 % SOC give 225 V.
		double actualbatteryVoltage = (-1 * batteryDataModel.getVoltageDrop() * soc) + batteryDataModel.getRatedVoltageUniPhase();
		// calc power Power P(dis) = V(dis) * I(dis)
		double dPowerCalc = actualbatteryVoltage * batteryDataModel.getDisChargeCurrent() / 3.0;
		// dPower is the power for one phase
		double dPower = 0;
		// State IDs are matched case-insensitively. Any other state leaves the power at 0.
		if (tsse.getStateID().equalsIgnoreCase("discharge")) {
			// Discharging -> negative power
			dPower = -dPowerCalc;
		}else if (tsse.getStateID().equalsIgnoreCase("charge")) {
			// charging -> positive power
			dPower = dPowerCalc;
		}
		if (debug) System.out.println ("[" + this.getClass().getSimpleName() + "] Power Flow " + dPower);
		// The same p and q objects are overwritten on every calculation, so callers holding them
		// see the newest values.
		this.getp().setValue(dPower);
		// reactive power -> 0
		this.getq().setValue(0);
	}
	
	@Override
	public AbstractInterfaceFlow getEnergyOrGoodFlow (
			TechnicalSystemStateEvaluation tsse, TechnicalInterface ti,
			boolean isManualConfiguration) {
		
		// Recalculates only when the evaluation object changes by identity, or when the
		// configuration is manual. The active and reactive requests for one state therefore share
		// a single calculation.
		if (tsse_old == null || tsse_old != tsse || isManualConfiguration) {
			executeCalculation(tsse);
			tsse_old = tsse;
		} 
		
		// get electricity interface (one phase flow is assumed)
		EnergyInterface ei = (EnergyInterface) ti;
		
		if (ei.getEnergyCarrier() == EnergyCarrier.ELECTRICITY) {
			DefaultDomainModelElectricity myDomain = (DefaultDomainModelElectricity) ei.getDomainModel();
			switch (myDomain.getPowerType()) {
			case ActivePower:
				return getp();
			case ReactivePower:
				return getq();
			case ApparentPower:
				return null;
			}
		}
		
		return null;
	}

	/**
	 * for the computation of the new energy storage load qy based on the 
	 * domain model based technical interface flows expressed as [InterfaceFlow]s
	 * @param storageLoadOld
	 * @param domainInterfaceFlows
	 * @param duration of the state
	 * @return storage Load in SI-Prefix unit
	 */
	@Override
	public EnergyAmount getNewEnergyStorageLoad (
			EnergyAmount storageLoadOld, 
			DomainInterfaceFlows domainInterfaceFlows, long duration) 
	{
		EnergyAmount newStorageLoad = null;
		
		// energy domain
		String domain = domainInterfaceFlows.getDomain();
		if (domain.equals("Electricity")){
			// --- Start from the old load in Wh ---------------------------
			double storageLoadWh = UnitConverter.convertEnergyAmount(storageLoadOld, EnergyUnitFactorPrefixSI.NONE_0, TimeUnit.HOUR_H);
			for (int i = 0; i < domainInterfaceFlows.getInterfaceFlows().size(); i++) {
				DomainInterfaceFlows.InterfaceFlow intFlow = domainInterfaceFlows.getInterfaceFlows().get(i);
				EnergyFlowInWatt flow = intFlow.getEnergyFlowInWatt();
				DefaultDomainModelElectricity dmElectricity = (DefaultDomainModelElectricity) intFlow.getDomainModel();
				if (dmElectricity.getPowerType()==DefaultDomainModelElectricity.PowerType.ActivePower) {
					// --- Active power in W (see getp) over the duration in ms -> Wh ---
					storageLoadWh += flow.getValue() * duration / 3600000.0;
				}
			}
			newStorageLoad = new EnergyAmount();
			newStorageLoad.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
			newStorageLoad.setTimeUnit(TimeUnit.HOUR_H);
			newStorageLoad.setValue(storageLoadWh);
		} 
		
		return newStorageLoad;
	}

	@Override
	public EnergyFlowInWatt getEnergyFlowForLosses(
			TechnicalSystemStateEvaluation tsse) {
		// There are no internal losses so returning null here
		return null;
	}

	@Override
	public EnergyFlowInWatt getp() {
		// Created on first use with no SI prefix, so values are in plain watts.
		if (p == null) {
			p = new EnergyFlowInWatt();
			p.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
		}
		return p;
	}

	@Override
	public EnergyFlowInWatt getq() {
		if (q == null) {
			q = new EnergyFlowInWatt();
			q.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
		}
		return q;
	}

	@Override
	public Duration getDuration(DurationType durationType,
			TechnicalSystemStateEvaluation tsse) {
		return null;
	}

}
